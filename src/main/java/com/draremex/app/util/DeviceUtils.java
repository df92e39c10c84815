/*
 * A thin delegate that lets code outside MainActivity get the device information string that
 * MainActivity builds.
 */
package com.draremex.app.util;

import android.content.Context;

import com.draremex.app.Main.Activity.MainActivity;

public class DeviceUtils {

	/** The device's ids as JSON, as MainActivity builds them. */
	public static String buildDevidesInfo(Context context) {
		return MainActivity.getDeviceInfo(context);
	}
}
