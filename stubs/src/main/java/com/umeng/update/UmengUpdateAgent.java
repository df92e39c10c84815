package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng update (not served). There is no update server, so a check always reports
 * "no update" (code 1) to the listener and shows no dialog.
 */
public class UmengUpdateAgent {

	public static final int NO_UPDATE = 1;
	private static UmengUpdateListener updateListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void forceUpdate(Context context) {
		if (updateListener != null) {
			updateListener.onUpdateReturned(NO_UPDATE, null);
		}
	}
}
