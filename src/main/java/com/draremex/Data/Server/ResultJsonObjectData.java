/*
 * Holds a server reply whose payload is a single Gson JsonObject. It adds that object to the
 * fields inherited from ResultJsonSimpleData and reads the status from the inherited s field.
 */
package com.draremex.Data.Server;

import com.google.gson.JsonObject;

/**
 * 返回结果为jsonObject
 * 
 */
public class ResultJsonObjectData extends ResultJsonSimpleData{
	/**
	 * 数据
	 */
	private JsonObject data;
	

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
	public JsonObject getData() {
		return data;
	}
	/**
	 * @param data 要设置的 data
	 */
	public void setData(JsonObject data) {
		this.data = data;
	}

}
