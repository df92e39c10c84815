/*
 * Runs once when the process starts, before any activity. The order matters: both static contexts
 * and Passport get the application context first, so later setup and any static caller can use it.
 * The download folder, the image loader and the local alarm follow.
 */
package com.draremex.app.Main;

import android.app.Application;
import android.content.Context;

import java.io.File;

import com.draremex.Data.Server.Security.Passport;
import com.draremex.alarm.InitAlarm;
import com.draremex.app.Data.download.DownloadData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps its context for code that has none (and hands it to Passport), sets up
 * the image loader and schedules the daily study reminder.
 */
public class DrareMexApp extends Application {

	public static Context context;
	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context, unlike an activity context, lives as long as the process, which
		// makes it fit for static fields. Both fields refer to the same object.
		appContext = getApplicationContext();
		context = appContext;
		Passport.setContext(appContext);
		// The download databases live in this folder (NewOrmDBHelper), which nothing else creates.
		new File(DownloadData.downloadDB).mkdirs();
		// ImageLoader must be initialised once before any display call. This uses the library's
		// default configuration.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		InitAlarm.initLocalAlarm(this);
	}
}
