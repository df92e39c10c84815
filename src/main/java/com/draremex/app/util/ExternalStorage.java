/*
 * Lists up to two storage roots for downloads: the primary external storage and, from
 * getExternalFilesDirs, the app's folder on a second volume. Callers check hasKikit, because from
 * 4.4 on only that app folder can be written on a removable card.
 */
package com.draremex.app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where downloads can be stored: the phone's storage first, then the removable SD card, or null when
 * there is none.
 */
public class ExternalStorage {

	/** Android 4.4 and later keep apps to their own folders on a removable card. */
	public static boolean hasKikit() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static List<File> getAllStorageLocations(Context context) {
		List<File> locations = new ArrayList<File>();
		// The primary external storage is always entry 0.
		locations.add(Environment.getExternalStorageDirectory());
		File[] dirs = context.getExternalFilesDirs(null);
		// Entry 1 is always added, and it is null when the device reports only one volume, so the
		// list always has two elements.
		locations.add(dirs != null && dirs.length > 1 ? dirs[1] : null);
		return locations;
	}
}
