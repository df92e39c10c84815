/*
 * Static helpers that classify the current connection through NetworkType and show short toasts
 * about downloading over mobile data.
 */
package cn.dalmevia.android.downloader.utils;

import android.content.Context;
import android.widget.Toast;

import com.draremex.app.util.NetworkType;

public class NetworkUtils {

	/**
	 * Any type other than NET_NULL counts as available, so mobile data counts too.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return NetworkType.getNetworkType(context) != NetworkType.NET_TYPE.NET_NULL;
	}

	public static boolean isInWifi(Context context) {
		return NetworkType.getNetworkType(context) == NetworkType.NET_TYPE.NET_WIFI;
	}

	/** Warns that a download runs on mobile data; says nothing on WiFi or with no network. */
	public static void showIn234NetworkTypeToast(Context context) {
		if (NetworkType.getNetworkType(context) == NetworkType.NET_TYPE.NET_MOBILE) {
			Toast.makeText(context, "正在使用2G/3G/4G网络下载，请注意流量", Toast.LENGTH_SHORT).show();
		}
	}

	/** Tells that downloads on mobile data are allowed in the settings. */
	public static void showIn234NetworkAllowedToast(Context context) {
		// Shown on every call; the caller decides when the setting applies.
		Toast.makeText(context, "已设置允许2G/3G/4G网络下载视频", Toast.LENGTH_SHORT).show();
	}
}
