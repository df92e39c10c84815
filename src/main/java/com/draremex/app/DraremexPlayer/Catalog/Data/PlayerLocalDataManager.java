/*
 * Stores the id of the last played video as an int in the app's private "VIDEO_CONFIGURE" shared
 * preferences file, under one fixed key, so each save replaces the previous value.
 */
package com.draremex.app.DraremexPlayer.Catalog.Data;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerLocalDataManager {
	public static String VIDEO_CONFIGURE = "VIDEO_CONFIGURE";
	public static String VIDEO_LAST_PLAY_ID = "VIDEO_LAST_PLAY_ID";
	
	public static SharedPreferences getSharedPreferences(Context context) {
		SharedPreferences sp = context.getSharedPreferences(VIDEO_CONFIGURE, Context.MODE_PRIVATE);
		return sp;
	}

	public static void saveLastPlayIndex(Context context,int moduleId, int lastPlayVideoId) {
		SharedPreferences mSharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putInt(VIDEO_LAST_PLAY_ID, lastPlayVideoId);
		// commit writes synchronously on the calling thread and returns a success flag, which is
		// ignored here.
		mEditor.commit();
	}
}
