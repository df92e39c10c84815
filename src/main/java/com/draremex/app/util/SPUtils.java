/*
 * Wraps one private SharedPreferences file, opened through the application context, for long
 * timestamps keyed by caller-supplied strings. getInstance lazily creates a shared instance
 * without synchronization, but the public constructor also allows separate instances over the same
 * file.
 */
package com.draremex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
	
	private SharedPreferences sp;
	
	private Context context;

	private static SPUtils mInstance;
	
	private static final String SP_NAME = "draremex_accounting_life_sp_name";
	
	private static final String KEY_IS_FIRST = "key_is_first";
	
	private static final String KEY_SELECT_GATEGORY = "key_select_gategory";
	
	public SPUtils(Context context) {
		this.context = context;
		// Using the application context keeps the preferences tied to the process rather than to
		// the caller.
		sp = this.context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
	
	public static SPUtils getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SPUtils(context);
		}
		
		return mInstance;
	}
	
	public long getSubjectUpdateDate(String updateDateKey) {
		// An absent key yields 10000L.
		long date = sp.getLong(updateDateKey, 10000L);
		return date;
	}
	
	public boolean setSubjectUpdateDate(String updateDateKey, long date) {
		// commit writes synchronously and returns whether the write succeeded.
		boolean result = sp.edit().putLong(updateDateKey, date).commit();
		return result;
	}
}
