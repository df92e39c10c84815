/*
 * Stores the app's settings and login state in a single private SharedPreferences file named
 * "configure". Each getter reads a fixed key and returns a default when the key is absent; each
 * setter writes that key back. Every call reopens the file through the private helper, and writes
 * go through commit, which blocks until the file is written. Per-subject values use a key prefix
 * followed by the subject id, so one file can hold entries for any number of subjects. The class
 * keeps no state of its own, so callers only need a Context.
 */
package com.draremex.app.Main.Data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.draremex.app.Data.download.DownloadData;

public class LocalPreferencesDataCenter {

	/**
	 * Public so other code can open the same file by name and read or write these same values.
	 */
	public static final String KEY_SHAREDPREFERENCE_NAME = "configure";

	private static final String KEY_UID = "UID";

	private static final String KEY_USER_NAME = "USER_NAME";

	private static final String KEY_USER_PASSWORD = "USER_PASSWORD";

	private static final String KEY_IS_FIRST_USE = "KEY_IS_FIRST_USE";
	
	private static final String IS_FORCE_UPDATE = "IS_FORCE_UPDATE";
	
	private static final String IGNORE_THIS_VERSION_UPDATE = "IGNORE_THIS_VERSION_UPDATE";
	
	private static final String KEY_ACTION_BAR_SELETED_INDEX = "KEY_ACTION_BAR_SELETED_INDEX";

	/**
	 * The stored key text differs from the constant's name; changing the string would make
	 * previously saved view times unreachable, because they are looked up by the old text.
	 */
	private static final String KEY_GOODS_SUBJECT_LAST_VIEW_TIME_ = "KEY_GOODS_SUBJECT_LAST_UPDATE_TIME_";

	private static final String KEY_SHOW_GUIDE = "KEY_SHOW_GUIDE";
	
	private static final String KEY_SHOW_PLAY_GUIDE = "KEY_SHOW_PLAY_GUIDE";

	private static final String KEY_GOODS_SUBJECT_LAST_VIEW_MODULE_ = "KEY_GOODS_SUBJECT_LAST_VIEW_MODULE_";

	private static final String KEY_IS_NOT_NETWORK_USED = "KEY_IS_NOT_NETWORK_USED";

	private static final String KEY_USE_IN_3G = "KEY_USE_IN_3G";

	private static final String KEY_USE_DOWNLOAD_SUBJECT_IN_3G = "KEY_USE_DOWNLOAD_SUBJECT_IN_3G";

	private static final String KEY_USE_DOWNLOAD_STORAGE_EXTERNAL_SDCARD = "KEY_USE_DOWNLOAD_STORAGE_EXTERNAL_SDCARD";

	private static final String KEY_USE_DOWNLOAD_SAVE_PATH = "KEY_USE_DOWNLOAD_SAVE_PATH";
	
	private static final String KEY_ALLOW_NOTIFICATION = "KEY_ALLOW_NOTIFICATION";
	
	/**
	 * Unlike the other keys this one is lowercase; saved values are found only under this exact
	 * text.
	 */
	private static final String KEY_IS_NIGHT_MODEL = "key_is_night_model";
	/*
	 * 获取SharedPreferences对象
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private static SharedPreferences getSharedPreferences(Context context,
			String key) {
		// Combines private access with the multi-process flag, so a process reloads the file when
		// another process of the app has changed it.
		SharedPreferences sharedPreferences = context.getSharedPreferences(key,
				Context.MODE_MULTI_PROCESS	| Context.MODE_PRIVATE);
		return sharedPreferences;
	}

	/**
	 * 本地持久化存储用户名和密码和uid
	 */
	public static boolean saveUserInfo(Context context, String username,
			String password, int uid) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		Editor editor = sharedPreferences.edit();
		// A null username leaves any earlier saved name in place, whereas the password and uid are
		// always overwritten.
		if (username != null)
			editor.putString(KEY_USER_NAME, username);

		// Writing a null string through the editor removes the key, so a later read returns null.
		editor.putString(KEY_USER_PASSWORD, password);
		editor.putInt(KEY_UID, uid);
		editor.commit();
		// Returns true even when commit reports failure.
		return true;
	}

	/**
	 * 获取本地持久化存储的uid，未保存时返回-1
	 */
	public static int getUid(Context context) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		// -1 is the only sign that no uid has been saved, so callers must test for it before using
		// the value.
		return sharedPreferences.getInt(KEY_UID, -1);
	}

	/**
	 * 获取本地持久化存储的用户名和用户密码
	 */
	public static String[] getUserNameAndPassword(Context context) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		String userName = sharedPreferences.getString(KEY_USER_NAME, null);
		String password = sharedPreferences.getString(KEY_USER_PASSWORD, null);

		// Index 0 holds the name and index 1 the password; either can be null when it was never
		// saved.
		return new String[] { userName, password };
	}

	public static boolean saveGoodLastViewTime(Context context,
			long goodSubjectId, long currentTime) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		Editor editor = sharedPreferences.edit();
		// For subject 42 this writes under "KEY_GOODS_SUBJECT_LAST_UPDATE_TIME_42", so each
		// subject keeps its own time.
		editor.putLong(KEY_GOODS_SUBJECT_LAST_VIEW_TIME_ + goodSubjectId,
				currentTime);
		editor.commit();
		return true;
	}

	public static long getGoodLastViewTime(Context context, long goodSubjectId) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		// Returns 0 when this subject has never been recorded.
		return sharedPreferences.getLong(KEY_GOODS_SUBJECT_LAST_VIEW_TIME_
				+ goodSubjectId, 0L);

	}

	public static boolean isShowGuide(Context context) {
		// Defaults to true, so the guide shows until setShowGuide has been called once.
		return getSharedPreferences(
				context, KEY_SHAREDPREFERENCE_NAME).getBoolean(KEY_SHOW_GUIDE,
				true);

	}

	public static boolean isShowPlayGuide(Context context) {
		return getSharedPreferences(
				context, KEY_SHAREDPREFERENCE_NAME).getBoolean(KEY_SHOW_PLAY_GUIDE,
				true);
	}


	/**
	 * Despite its name, this always stores false, which turns the guide off; no method here turns
	 * it back on.
	 */
	public static boolean setShowGuide(Context context) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(KEY_SHOW_GUIDE, false);
		editor.commit();
		return true;
	}
	
	/**
	 * Like setShowGuide, this always stores false and only ever hides the play guide.
	 */
	public static boolean setShowPlayGuide(Context context) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(KEY_SHOW_PLAY_GUIDE, false);
		editor.commit();
		return true;
	}

	public static boolean saveGoodLastViewModuleId(Context context,
			int goodSubjectId, int subjectMoudleId) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		Editor editor = sharedPreferences.edit();
		// The module prefix differs from the time prefix, so the same subject id never mixes the
		// two values.
		editor.putInt(KEY_GOODS_SUBJECT_LAST_VIEW_MODULE_ + goodSubjectId,
				subjectMoudleId);
		editor.commit();
		return true;
	}

	public static int getGoodLastViewModuleId(Context context, int goodSubjectId) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		// -1 means no module has been recorded for this subject.
		return sharedPreferences.getInt(KEY_GOODS_SUBJECT_LAST_VIEW_MODULE_
				+ goodSubjectId, -1);
	}

	/**
	 * 根据本地保存获取3G网络下是否可播放
	 */

	public static boolean getUseIn3GEnable(Context context) {
		// Defaults to false, so playback on a 3G network stays off until it is explicitly enabled.
		return getSharedPreferences(
				context, KEY_SHAREDPREFERENCE_NAME).getBoolean(
				KEY_USE_IN_3G, false);
	}
	
	public static boolean getNotificationEnable(Context context) {
		// Notifications count as allowed until something saves false.
		return getSharedPreferences(
				context, KEY_SHAREDPREFERENCE_NAME).getBoolean(
				KEY_ALLOW_NOTIFICATION, true);
	}

	/**
	 * 保存3G网络下是否可播放
	 */
	@SuppressLint("CommitPrefEdits")
	public static void saveUseIn3GEnable(Context context, boolean enable) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		// The commit result is discarded, so callers cannot tell whether the write succeeded.
		sharedPreferences.edit().putBoolean(KEY_USE_IN_3G, enable).commit();
	}
	
	/**
	 * 保存是否允许通知
	 */
	@SuppressLint("CommitPrefEdits")
	public static void saveNotificationEnable(Context context, boolean enable) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		sharedPreferences.edit().putBoolean(KEY_ALLOW_NOTIFICATION, enable).commit();
	}

	public static boolean isFirstUse(Context context) {
		// Reads true until saveIsFirstUse stores false.
		boolean isFirstUse = getSharedPreferences(
				context, KEY_SHAREDPREFERENCE_NAME).getBoolean(
				KEY_IS_FIRST_USE, true);
		return isFirstUse;

	}

	@SuppressLint("CommitPrefEdits")
	public static void saveIsFirstUse(Context context, boolean isFirstUse) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		sharedPreferences.edit().putBoolean(KEY_IS_FIRST_USE, isFirstUse)
				.commit();
	}

	public static boolean isNotNetworkUsed(Context context) {
		return getSharedPreferences(
				context, KEY_SHAREDPREFERENCE_NAME).getBoolean(
				KEY_IS_NOT_NETWORK_USED, false);
	}

	@SuppressLint("CommitPrefEdits")
	public static boolean setNotNetworkUsed(Context context,
			boolean isNotNetworkUsed) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		// Unlike the void setters, this returns commit's result: true only if the value reached
		// storage.
		return sharedPreferences.edit()
				.putBoolean(KEY_IS_NOT_NETWORK_USED, isNotNetworkUsed)
				.commit();
	}

	
	public static boolean isForceUpdate(Context context){
		return getSharedPreferences(
				context, KEY_SHAREDPREFERENCE_NAME).getBoolean(
				IS_FORCE_UPDATE, false);
	}
	
	@SuppressLint("CommitPrefEdits")
	public static boolean setForceUpdate(Context context,
			boolean isForceUpdate) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		return sharedPreferences.edit()
				.putBoolean(IS_FORCE_UPDATE, isForceUpdate)
				.commit();
	}
	
	
	/**
	 * Only a boolean is stored and no version is attached to it, so the flag stays set until it is
	 * explicitly cleared.
	 */
	@SuppressLint("CommitPrefEdits")
	public static boolean setIgnoreThisVersionUpdate(Context context,
			boolean isIgnore) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		return sharedPreferences.edit()
				.putBoolean(IGNORE_THIS_VERSION_UPDATE, isIgnore)
				.commit();
	}
	
	
	
	public static boolean isIgnoreThisVersionUpdate(Context context){
		return getSharedPreferences(
				context, KEY_SHAREDPREFERENCE_NAME).getBoolean(
				IGNORE_THIS_VERSION_UPDATE, false);
	}
	
	@SuppressLint("CommitPrefEdits")
	public static boolean setActionBarSelectedIndex(Context context,
			int selectCategoryIndex) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		return sharedPreferences.edit()
				.putInt(KEY_ACTION_BAR_SELETED_INDEX, selectCategoryIndex)
				.commit();
	}
	
	public static int getActionBarSelectedIndex(Context context){
		// Returns index 0 when no selection has been saved.
		return getSharedPreferences(
				context, KEY_SHAREDPREFERENCE_NAME).getInt(
				KEY_ACTION_BAR_SELETED_INDEX, 0);
	}
	
	
	public static boolean getUseIn3GDownloadSubjectEnable(Context context) {
		// Defaults to true, the opposite of the 3G playback default.
		return getSharedPreferences(
				context, KEY_SHAREDPREFERENCE_NAME).getBoolean(
				KEY_USE_DOWNLOAD_SUBJECT_IN_3G, true);
	}

	public static void setUseIn3GDownloadSubjectEnable(Context context,
			boolean enable) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		sharedPreferences.edit()
				.putBoolean(KEY_USE_DOWNLOAD_SUBJECT_IN_3G, enable).commit();
	}

	public static boolean isExternalSdcard(Context context) {
		// Defaults to false, meaning the external SD card is not selected for downloads.
		return getSharedPreferences(
				context, KEY_SHAREDPREFERENCE_NAME).getBoolean(
				KEY_USE_DOWNLOAD_STORAGE_EXTERNAL_SDCARD, false);
	}

	public static void setExternalSdcard(Context context, boolean isExternalSdcard) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		sharedPreferences.edit()
				.putBoolean(KEY_USE_DOWNLOAD_STORAGE_EXTERNAL_SDCARD, isExternalSdcard).commit();
	}


	public static String getDownloadPath(Context context) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		// Until setDownloadPath has run, this returns DownloadData.downloadPath.
		String videoSavePath = sharedPreferences.getString(KEY_USE_DOWNLOAD_SAVE_PATH,DownloadData.downloadPath);
		return videoSavePath;
	}

	public static void setDownloadPath(Context context, String path) {
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		sharedPreferences.edit()
				.putString(KEY_USE_DOWNLOAD_SAVE_PATH, path+"/").commit();
	}
	
	public static boolean isNightModel(Context context) {
		return getSharedPreferences(
				context, KEY_SHAREDPREFERENCE_NAME).getBoolean(
				KEY_IS_NIGHT_MODEL, false);
	}
	/**
	 * The boxed Boolean is unboxed by putBoolean, so passing null throws a NullPointerException.
	 */
	public static void  setNightModel(Context context,Boolean isNight){
		SharedPreferences sharedPreferences = getSharedPreferences(context,
				KEY_SHAREDPREFERENCE_NAME);
		sharedPreferences.edit()
			.putBoolean(KEY_IS_NIGHT_MODEL, isNight).commit();
	}
}
