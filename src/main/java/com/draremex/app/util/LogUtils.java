/*
 * Small helpers around log4j logging and log upload. Each user gets a log file whose name contains
 * an MD5 of their uid. An upload is named by uid and time, and all uploads go to one remote
 * folder.
 */
package com.draremex.app.util;

import android.content.Context;

import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.utils.MD5;
import com.draremex.app.Main.Data.DataCenter;

import org.apache.log4j.Logger;

/**
 * Writes to the user's log file that WelcomeActivity.initLog sets up, and names that file for upload.
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		Logger.getLogger(tag).debug(msg);
	}

	public static String getLogFile(Context context) {
		// The uid is turned into text before hashing, so uid 42 hashes the string "42". Each user
		// therefore gets a distinct file name between logFilePath and logFileName.
		return DownloadData.logFilePath + MD5.string2MD5(DataCenter.getUid(context) + "") + DownloadData.logFileName;
	}

	public static String getRemoteFilename(Context context) {
		// The millisecond timestamp makes every upload from the same user get a new name.
		return DataCenter.getUid(context) + "_" + System.currentTimeMillis() + ".zip";
	}

	/** The one folder on the FTP server that holds the uploaded logs (as FtpUtils names it). */
	public static String getRemotePath(Context context) {
		return "draremexLog/";
	}
}
