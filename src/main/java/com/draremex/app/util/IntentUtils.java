/*
 * Starts the given Activity class with an explicit Intent from the caller's context, with no
 * extras or flags.
 */
package com.draremex.app.util;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {
	
	public static void toActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}
	
}
