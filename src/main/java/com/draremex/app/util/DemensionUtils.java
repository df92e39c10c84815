/*
 * Reads the default display's current pixel size through an Activity's window manager and returns
 * either the width or the height, logging a size line first; no state is kept between calls.
 */
package com.draremex.app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import cn.dalmevia.android.downloader.utils.Logs;

public class DemensionUtils{
	private static final String TAG = "DemensionUtils";
	
	public static int getScreenWidth(Activity context){
		DisplayMetrics dm = new DisplayMetrics();    
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		
		Logs.d(TAG, "size:"+dm.widthPixels);
		return dm.widthPixels;
	}
	
	public static int getScreenheight(Activity context){
		DisplayMetrics dm = new DisplayMetrics();    
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		
		Logs.d(TAG, "size:"+dm.widthPixels);
		return dm.heightPixels;
	}
	
}
