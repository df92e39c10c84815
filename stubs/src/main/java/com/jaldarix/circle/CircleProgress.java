package com.jaldarix.circle;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the jaldarix circle progress view (not served): the round progress bar's ring.
 */
public class CircleProgress extends RoundProgressBar {

	public CircleProgress(Context context) {
		super(context);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
