/*
 * Turns this layout's size changes into keyboard events. A height change at unchanged width is
 * read as the keyboard showing when the height shrinks and hiding when it grows. The listener gets
 * the difference in height.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells its listener when the soft keyboard shows or hides, judged by its
 * height shrinking or growing back.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	public interface OnSizeChangedListenner {
		/**
		 * @param show whether the keyboard is now shown
		 * @param w the new width
		 * @param h the height the keyboard takes
		 */
		void onSizeChange(boolean show, int w, int h);
	}

	/**
	 * Null until set, in which case size changes are ignored.
	 */
	private OnSizeChangedListenner onSizeChangedListenner;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listener) {
		this.onSizeChangedListenner = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh != 0 skips the first layout from zero height, and w == oldw skips changes such as
		// rotation where the width also moves. Example: 1200 to 700 gives show=true with h=500,
		// and 700 back to 1200 gives show=false with 500.
		if (onSizeChangedListenner != null && oldh != 0 && w == oldw && h != oldh) {
			onSizeChangedListenner.onSizeChange(h < oldh, w, Math.abs(oldh - h));
		}
	}
}
