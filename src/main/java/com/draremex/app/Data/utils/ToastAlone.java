/*
 * Shows toasts through one shared Toast, so a new message replaces the text of the current toast
 * instead of queueing another. Each overload posts its work to the given Activity's UI thread. The
 * first call's Activity and duration create the toast, and later calls reuse it, so their lastTime
 * is ignored.
 */
package com.draremex.app.Data.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastAlone {
	/**
	 * Created lazily by the first showToast and reused for every later call.
	 */
	private static Toast mToast = null;

	private ToastAlone() {
	}

	public static void showToast(final Activity ctx, final int stringid, final int lastTime) {
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(ctx, stringid, lastTime);
				}

				// setText is needed because a reused toast may still hold an earlier message.
				mToast.setText(stringid);
				mToast.show();
			}
		});
	}

	public static void showToast(final Activity ctx, final String tips, final int lastTime) {
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(ctx, tips, lastTime);
				}

				mToast.setText(tips);
				mToast.show();
			}
		});

	}

	public static void showToast(final Activity ctx, final int gravity, final int stringid, final int lastTime) {
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(ctx, stringid, lastTime);
				}

				mToast.setText(stringid);
				// The gravity stays on the shared toast for later calls that do not set it.
				mToast.setGravity(gravity, 0, 0);
				mToast.show();
			}
		});

	}

	public static void showToast(final Activity ctx, final int gravity, final String text, final int lastTime) {
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(ctx, text, lastTime);
				}

				mToast.setText(text);
				mToast.setGravity(gravity, 0, 0);
				mToast.show();
			}
		});

	}

}
