/*
 * Picks a base directory path: the external storage root when its state is reported as mounted,
 * otherwise the app's internal files directory.
 */
package cn.dalmevia.android.downloader.utils;

import android.content.Context;
import android.os.Environment;

public class Fileutils {

	public static String getSavePath(Context context) {
		// Any state other than exactly mounted, including read-only, falls back to internal
		// storage.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return context.getFilesDir().getAbsolutePath(); // 获取的是 /data/data/包名/files
		}
	}
}
