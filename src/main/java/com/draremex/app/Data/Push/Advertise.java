/*
 * Wraps a list of AdvertiseData that starts empty, so getData returns a non-null list unless
 * setData was given null.
 */
package com.draremex.app.Data.Push;

import java.util.ArrayList;

public class Advertise extends BaseBean{
	
	private static final long serialVersionUID = -7762712694035924657L;  
	private ArrayList<AdvertiseData> data = new ArrayList<AdvertiseData>();

	public ArrayList<AdvertiseData> getData() {
		return data;
	}

	public void setData(ArrayList<AdvertiseData> data) {
		this.data = data;
	}

}
