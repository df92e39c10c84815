package io.vov.vitamio.utils;

/** Stand-in for Vitamio's log helper; writes to the platform log. */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
