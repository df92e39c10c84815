/*
 * Reports connectivity changes through one static broadcast receiver and one static listener.
 * registerNetworkListener stores the listener and registers the receiver for the connectivity
 * action once. On each broadcast, NetworkReceiver picks exactly one of the three callbacks.
 * unRegisterNetworkListener removes the receiver through the context saved at first registration.
 */
package com.draremex.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkListener {
	/**
	 * All three fields are static and shared by every caller, so only one listener is served at a
	 * time.
	 */
	private static NetworkReceiver recevier;
	private static Context context;
	private static OnNetworkListener onNetworkListener;
	
	public interface OnNetworkListener {
		void onMobileNetworkAvailable();
		void onWIFINetworkAvailable();
		void onNetworkUnavailable();
	}
	
	public static class NetworkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			State wifiState = null;  
			State mobileState = null;
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
			// Without a ConnectivityManager no callback fires at all.
			if (cm != null) {
				NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiNetworkInfo != null) {
					wifiState = wifiNetworkInfo.getState();
				}
		        
				NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileNetworkInfo != null) {
					mobileState = mobileNetworkInfo.getState();
				}
		        
				// Wi-Fi is tested before mobile, so with both connected only the Wi-Fi callback
				// fires; connecting or disconnected states fall through to the final unavailable
				// branch.
				if ((wifiNetworkInfo == null) && (mobileNetworkInfo == null)) {										//无网络
					if (onNetworkListener != null) {
						onNetworkListener.onNetworkUnavailable();
					}
				} else if (wifiState != null && wifiState == State.CONNECTED) {										//WIFI网络连接
					if (onNetworkListener != null) {
						onNetworkListener.onWIFINetworkAvailable();
					}
				} else if (mobileState != null && mobileState == State.CONNECTED) {									//手机网络连接
					if (onNetworkListener != null) {
						onNetworkListener.onMobileNetworkAvailable();
					}
				} else {
					if (onNetworkListener != null) {
						onNetworkListener.onNetworkUnavailable();
					}
				}
		    }
		}
	}
	
	public static void registerNetworkListener(Context cxt, OnNetworkListener networkListener) {
		// The listener is replaced on every call, even when the receiver is already registered, so
		// the latest caller takes over the callbacks.
		onNetworkListener = networkListener;
		
		if (recevier == null) {
			// Only the first context is kept, and unregistering uses that one.
			context = cxt;
			recevier = new NetworkReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(recevier, filter);  
		}
	}
	
	public static void unRegisterNetworkListener() {
		if (recevier != null) {
			context.unregisterReceiver(recevier);
			// Clearing the receiver lets a later register call register again; the listener stays
			// stored but receives nothing until then.
			recevier = null;
		}
	}
}
