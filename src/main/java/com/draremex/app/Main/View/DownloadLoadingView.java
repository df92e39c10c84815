/*
 * Shows a spinning icon beside text that cycles through three download messages. startLoading
 * starts the rotation and a 60 s CountDownTimer. Every 250 ms the timer asks the optional
 * OnGetExtraInfoListener for a string, logs it and formats it into the next message. stopLoading
 * cancels that timer. The file also declares its own LoadDataController and
 * OnGetExtraInfoListener, which are separate types from those in LoadingView.
 */
package com.draremex.app.Main.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draremex.app.Main.Util.View.R;

public class DownloadLoadingView extends LinearLayout {

	protected static final String TAG = "LoadingView";
	private TextView textViewProgress;
	private TextView textViewProgressInfo;
	private RotateAnimation rotateAnimation;
	private CountDownTimer countDownTimer;
	private OnGetExtraInfoListener onGetExtraInfoListener;
	/**
	 * Holds the listener's latest string, or an empty one when no listener is set, and is
	 * refreshed on every tick.
	 */
	private String extraInfoString;

	public void setOnGetExtraInfoListener(
			OnGetExtraInfoListener onGetExtraInfoListener) {
		this.onGetExtraInfoListener = onGetExtraInfoListener;
	}

	public DownloadLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DownloadLoadingView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		textViewProgress = new TextView(getContext());
		setLoadingImage(R.drawable.progress_loading);
		textViewProgressInfo = new TextView(getContext());
		textViewProgressInfo.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textViewProgressInfo.setPadding(5, 5, 5, 5);
		textViewProgressInfo.setText(R.string.loading_0);
		int color = getResources().getColor(R.color.c_C1C1C1);
		setTextColor(color);
		final int loadingProgressSize = getResources().getDimensionPixelSize(
				R.dimen.loading_height);
		final int loadingTextWidth = getResources().getDimensionPixelSize(
				R.dimen.loading_info_width_1);
		addView(textViewProgress);
		LayoutParams layoutParams = new LayoutParams(loadingTextWidth,
				loadingProgressSize);
		addView(textViewProgressInfo, layoutParams);
	}

	/**
	 * Rebuilds the rotation: 0 to 359 degrees every 800 ms, repeated without end at constant
	 * speed. It pivots in pixels on the progress_loading drawable's centre, so a 48 by 48 drawable
	 * turns about (24, 24). resId sets only the icon's background, and textViewProgress must
	 * already exist, which init ensures.
	 */
	public void setLoadingImage(int resId) {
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

		textViewProgress.setBackgroundResource(resId);
	}

	public void setTextColor(int color) {
		textViewProgressInfo.setTextColor(color);
	}
	
	/**
	 * A second call restarts both parts: the animation is cleared and reapplied, and any running
	 * timer is cancelled first, so two timers never write the text.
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
				// The tick count picks messages 0, 1, 2, 0 and so on, giving a full cycle every
				// 750 ms. After 60 s onFinish does nothing, and the last message stays.
				final int key = index++ % 3;
				if (onGetExtraInfoListener != null) {
					extraInfoString = onGetExtraInfoListener.getExtraInfo();
				} else {
					extraInfoString = "";
				}
				Log.d(TAG, "buffer percent " + extraInfoString);
				switch (key) {
				case 0:
					textViewProgressInfo.setText(getContext().getString(
							R.string.loading_download_0, extraInfoString));
					break;
				case 1:
					textViewProgressInfo.setText(getContext().getString(
							R.string.loading_download_1, extraInfoString));
					break;
				case 2:
					textViewProgressInfo.setText(getContext().getString(
							R.string.loading_download_2, extraInfoString));
					break;
				}
			}
			
			@Override
			public void onFinish() {
				
			}
		}.start();
	}
	
	/**
	 * Stops only the text updates; the icon rotation is not cleared here.
	 */
	public void stopLoading() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	public static interface LoadDataController {
		
		void onDataLoadBegin();
		
		void onDataLoadSuccess();
		
		void onDataLoadError();

	}
	
	public interface OnGetExtraInfoListener {
		
		String getExtraInfo();
		
	}

}
