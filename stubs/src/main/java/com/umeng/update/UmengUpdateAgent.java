package com.umeng.update;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Umeng update (not served). There is no update server: a check reports "no update"
 * (code 1), unless a caller has said that a newer version is out (setUpdateAvailable). Then it
 * reports the update (code 0) and opens a plain update screen whose buttons report "update" (5) or
 * "not now" (6) to the dialog listener, as the SDK's update dialog does.
 */
public class UmengUpdateAgent {

	public static final int UPDATE = 5;
	public static final int NOT_NOW = 6;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;
	private static boolean updateAvailable;

	public static void setUpdateAvailable(boolean available) {
		updateAvailable = available;
	}

	static void onDialogButton(int status) {
		if (dialogListener != null) {
			dialogListener.onClick(status);
		}
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void forceUpdate(Context context) {
		if (updateListener != null) {
			// The listener is called synchronously inside forceUpdate, before any screen opens,
			// while the SDK answers later, once its server has replied.
			updateListener.onUpdateReturned(updateAvailable ? 0 : 1, updateAvailable ? new UpdateResponse() : null);
		}
		if (updateAvailable) {
			Intent intent = new Intent(context, UpdateDialogActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
