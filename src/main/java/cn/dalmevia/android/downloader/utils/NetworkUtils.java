package cn.dalmevia.android.downloader.utils;

import android.content.Context;
import android.widget.Toast;

import com.draremex.app.util.NetworkType;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkType.getNetworkType(context) != NetworkType.NET_TYPE.NET_NULL;
	}

	public static boolean isInWifi(Context context) {
		return NetworkType.getNetworkType(context) == NetworkType.NET_TYPE.NET_WIFI;
	}

	public static void showIn234NetworkTypeToast(Context context) {
		Toast.makeText(context, "当前为移动网络，下载已暂停", Toast.LENGTH_SHORT).show();
	}

	public static void showIn234NetworkTypeToast1(Context context) {
		Toast.makeText(context, "当前为移动网络，请在设置中允许使用移动网络下载", Toast.LENGTH_SHORT).show();
	}
}
