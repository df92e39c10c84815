/*
 * Wraps android.util.Log behind the static isDebug switch, so no method logs anything while it is
 * false; the single-argument methods use the fixed tag.
 */
package cn.dalmevia.android.downloader.utils;

import android.util.Log;

/**
 * Function:日志Utils
 * 
 */
public class Logs {

    private static final String TAG = "downloader";

    /**
     * Public and mutable, so setting it false silences every later call.
     */
    public static boolean isDebug = true;

    public static void d(String TAG, String l) {
        if (isDebug) {
            Log.d(TAG, l);
        }
    }

    public static void d(String TAG, int l) {
        if (isDebug) {
            // Log.d needs a String, so the int is concatenated with an empty string.
            Log.d(TAG, l + "");
        }
    }

    public static void d(String s) {
        if (isDebug) {
            Log.d(TAG, s);
        }
    }

    public static void e(String logMsg) {
        if (isDebug) {
            Log.e(TAG, logMsg);
        }
    }

    // Logs under the default tag at error level; the given tag is not used
    public static void d(String tag, boolean allFinished) {
        if (isDebug) {
            Log.e(TAG, allFinished + "");
        }

    }

}
