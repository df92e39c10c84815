/*
 * Holds a server reply whose payload is a Gson JsonArray. It adds that array to the fields
 * inherited from ResultJsonSimpleData and reads the status from the inherited s field.
 */
package com.draremex.Data.Server;

import com.google.gson.JsonArray;

/**
 * 返回结果为jsonarray
 * 
 *
 */
public class ResultJsonArrayData extends ResultJsonSimpleData{
	/**
	 * 数据
	 */
	private JsonArray data;
	

	/* (non-Javadoc)
	 * @see com.draremex.Data.Server.ResultJsonSimpleData#getStatus()
	 */
	@Override
	public int getStatus() {
		return s;
	}
	/**
	 * @return data
	 */
	public JsonArray getData() {
		return data;
	}
	/**
	 * @param data 要设置的 data
	 */
	public void setData(JsonArray data) {
		this.data = data;
	}

}
