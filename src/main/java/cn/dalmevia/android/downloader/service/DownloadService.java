/*
 * Lazily creates one process-wide DownloadManager. On that first creation it also starts this
 * service, so a running service exists for as long as the manager does.
 */
package cn.dalmevia.android.downloader.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.dalmevia.android.downloader.DownloadManager;

/**
 * Keeps the app's one DownloadManager, and the process, alive while downloads run.
 */
public class DownloadService extends Service {

	public static DownloadManager DOWNLOAD_MANAGER;

	public static DownloadManager getDownloadManager(Context context) {
		if (DOWNLOAD_MANAGER == null) {
			// The application context is stored so the manager does not hold on to the caller's
			// Activity.
			DOWNLOAD_MANAGER = new DownloadManager(context.getApplicationContext());
			context.startService(new Intent(context, DownloadService.class));
		}
		return DOWNLOAD_MANAGER;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
