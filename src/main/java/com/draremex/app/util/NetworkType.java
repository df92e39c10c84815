/*
 * Classifies the currently active network for a caller as none, Wi-Fi, mobile or unknown.
 */
package com.draremex.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkType {
	public enum NET_TYPE {
		NET_NULL, NET_WIFI, NET_MOBILE, NET_UNKNOWN
	}
	
	public static NET_TYPE getNetworkType(Context context) {  
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
        
		// No active network gives NET_NULL; mobile is tested before Wi-Fi, and any other type,
		// such as Ethernet, gives NET_UNKNOWN.
		return (info == null) ? NET_TYPE.NET_NULL
                : (info.getType() == ConnectivityManager.TYPE_MOBILE ? NET_TYPE.NET_MOBILE
                        : (info.getType() == ConnectivityManager.TYPE_WIFI ? NET_TYPE.NET_WIFI
                                : NET_TYPE.NET_UNKNOWN));
    }
}
