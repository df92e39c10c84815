package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng analytics (not served by any registry). Page and session events go nowhere;
 * online config params are held in memory, and there are none unless a caller sets them.
 */
public class MobclickAgent {

	private static final Map<String, String> CONFIG_PARAMS = new HashMap<String, String>();

	public static void setConfigParam(String key, String value) {
		CONFIG_PARAMS.put(key, value);
	}

	public static String getConfigParams(Context context, String key) {
		return CONFIG_PARAMS.get(key);
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void setCatchUncaughtExceptions(boolean enable) {
	}
}
