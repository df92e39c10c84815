/*
 * Reports true only when the activity window's softInputMode equals SOFT_INPUT_STATE_UNSPECIFIED
 * exactly; any other state, or adjust flags combined into the same value, gives false.
 */
package com.draremex.app.android.DraremexAcademy.LogIn;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class InputMethodUtils{
	public static boolean isShowSoftKeyboard(Activity activity){
		Window window = activity.getWindow();
		int i = window.getAttributes().softInputMode;
		return (i == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
	}
}
