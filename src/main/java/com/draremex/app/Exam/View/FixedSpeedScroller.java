/*
 * A Scroller that ignores the requested duration, so every scroll it drives takes the same fixed
 * time.
 */
package com.draremex.app.Exam.View;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定翻页时长的Scroller
 */
public class FixedSpeedScroller extends Scroller {

	private static final int DURATION = 400;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The caller's duration is dropped, and each scroll lasts DURATION milliseconds.
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
