/*
 * Shows a rotating icon next to text that cycles through three loading messages, and serves as the
 * list header in BaseListView and BaseExpandableListView. init builds the default views and
 * rotation, and setDrawable swaps in a new icon and rotation. startLoading and stopLoading control
 * a 60 s CountDownTimer ticking every 250 ms. Each tick formats an optional string from
 * OnGetExtraInfoListener into the message.
 */
package com.draremex.app.Main.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draremex.app.Main.Util.View.R;

public class LoadingView extends LinearLayout {

	protected static final String TAG = "LoadingView";
	private TextView textViewProgress;
	private TextView textViewProgressInfo;
	private RotateAnimation rotateAnimation;
	private CountDownTimer countDownTimer;
	private OnGetExtraInfoListener onGetExtraInfoListener;
	private String extraInfoString;

	public void setOnGetExtraInfoListener(
			OnGetExtraInfoListener onGetExtraInfoListener) {
		this.onGetExtraInfoListener = onGetExtraInfoListener;
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		textViewProgress = new TextView(getContext());

		// This drawable sets only the pivot: its centre, such as (24, 24) for a 48 by 48 image,
		// anchors a 0 to 359 degree turn every 800 ms, repeated forever at even speed.
		Drawable drawable = getResources().getDrawable(R.drawable.progress_loading);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

		rotateAnimation = new RotateAnimation(
				0f,
				+359f,
				drawable.getIntrinsicWidth() / 2,
				drawable.getIntrinsicHeight() / 2);
		rotateAnimation.setDuration(800);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		textViewProgress.setBackgroundResource(R.drawable.progress_loading_image);
		textViewProgressInfo = new TextView(getContext());
		textViewProgressInfo.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textViewProgressInfo.setPadding(5, 5, 5, 5);
		textViewProgressInfo.setText(R.string.loading_0);
		textViewProgressInfo.setTextColor(getResources().getColor(R.color.c_C1C1C1));
		final int loadingProgressSize = getResources().getDimensionPixelSize(
				R.dimen.loading_height);
		final int loadingTextWidth = getResources().getDimensionPixelSize(
				R.dimen.loading_info_width);
		addView(textViewProgress);
		LayoutParams layoutParams = new LayoutParams(loadingTextWidth,
				loadingProgressSize);
		addView(textViewProgressInfo, layoutParams);
	}

	/**
	 * Replaces the icon and rebuilds the rotation around the new drawable's centre. startLoading
	 * applies whichever rotateAnimation is held when it runs, so call this first.
	 */
	public void setDrawable(int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		rotateAnimation = new RotateAnimation(
				0f,
				+359f,
				drawable.getIntrinsicWidth() / 2,
				drawable.getIntrinsicHeight() / 2);
		rotateAnimation.setDuration(800);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		textViewProgress.setBackgroundResource(resId);
	}
	
	/**
	 * A second call clears the old animation and cancels any earlier timer, so only one timer
	 * writes the text.
	 */
	public void startLoading() {
		textViewProgress.clearAnimation();
		textViewProgress.startAnimation(rotateAnimation);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(60000, 250) {
			
			private int index = 0;

			@Override
			public void onTick(long millisUntilFinished) {
				// Messages go 0, 1, 2, 0 every 250 ms, each formatted with the listener's string
				// or an empty one. After 60 s the timer ends and the text stops changing.
				final int key = index++ % 3;
				if (onGetExtraInfoListener != null) {
					extraInfoString = onGetExtraInfoListener.getExtraInfo();
				} else {
					extraInfoString = "";
				}
				switch (key) {
				case 0:
					textViewProgressInfo.setText(getContext().getString(
							R.string.loading_0, extraInfoString));
					break;
				case 1:
					textViewProgressInfo.setText(getContext().getString(
							R.string.loading_1, extraInfoString));
					break;
				case 2:
					textViewProgressInfo.setText(getContext().getString(
							R.string.loading_2, extraInfoString));
					break;
				}
			}
			
			@Override
			public void onFinish() {
				
			}
		}.start();
	}
	
	/**
	 * Can be called repeatedly and stops only the text timer; the icon keeps rotating until its
	 * animation is cleared.
	 */
	public void stopLoading() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	/**
	 * Lets a list show this header: each onDataLoadBegin is to be followed by exactly one success
	 * or error call.
	 */
	public static interface LoadDataController {
		
		public void onDataLoadBegin();
		
		public void onDataLoadSuccess();
		
		public void onDataLoadError();

	}
	
	public interface OnGetExtraInfoListener {
		
		public String getExtraInfo();
		
	}

}
