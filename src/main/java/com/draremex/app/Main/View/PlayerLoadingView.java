/*
 * Shows a loading indicator: a centred horizontal row holding an icon view and a fixed-size status
 * text. startLoading spins the icon and starts a one-minute timer that rewrites the status text
 * every 250 ms, cycling through three messages, each formatted with text pulled from the optional
 * OnGetExtraInfoListener. stopLoading cancels that timer. setDrawable swaps the icon and builds a
 * new rotation, which the next startLoading uses.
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

public class PlayerLoadingView extends LinearLayout {

	protected static final String TAG = "LoadingView";
	private CountDownTimer countDownTimer;
	private TextView textViewProgressInfo;
	private RotateAnimation rotateAnimation;
	private TextView textViewProgress;
	private OnGetExtraInfoListener onGetExtraInfoListener;
	private String extraInfoString;
	
	public interface LoadDataController{
		void onDataLoadBegin();
		void onDataLoadSuccess();
		void onDataLoadError();
	}

	/**
	 * Polled on every timer tick, so every 250 ms while loading; its result fills the placeholder
	 * of the current message.
	 */
	public interface OnGetExtraInfoListener{
		public  String getExtraInfo();
	}
	
	public void setOnGetExtraInfoListener(OnGetExtraInfoListener onGetExtraInfoListener) {
		this.onGetExtraInfoListener = onGetExtraInfoListener;
	}

	public PlayerLoadingView(Context context) {
		super(context);
		init();
	}
	
	public PlayerLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		textViewProgress = new TextView(getContext());
		Drawable drawable = getResources().getDrawable(R.drawable.progress_loading);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// The pivot is half the drawable's intrinsic size in absolute pixels, using integer
		// division, so a 48x48 drawable turns about the point (24, 24) of the view.
		rotateAnimation = new RotateAnimation(0.0f, 359.0f, drawable.getIntrinsicWidth()/2, drawable.getIntrinsicHeight()/2);
		// One turn takes 800 ms and repeats without end; the linear interpolator keeps the speed
		// constant.
		rotateAnimation.setDuration(800);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		textViewProgress.setBackgroundResource(R.drawable.progress_loading_image);
		textViewProgressInfo = new TextView(getContext());
		textViewProgressInfo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textViewProgressInfo.setPadding(5,5,5,5);
		textViewProgressInfo.setText(R.string.loading_0);
		textViewProgressInfo.setTextColor(getResources().getColor(R.color.c_C1C1C1));
		// The status text gets a fixed pixel size from dimension resources; the icon view, added
		// without params, uses the layout's default wrap-content size.
		int height = getResources().getDimensionPixelSize(R.dimen.loading_height);
		int width = getResources().getDimensionPixelSize(R.dimen.loading_info_width_1);
		addView(textViewProgress);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		addView(textViewProgressInfo, layoutParams);
	}
	
	
	/**
	 * Swapping the icon also rebuilds the animation with a pivot from the new drawable's size; a
	 * rotation already running keeps the old object until startLoading is called again.
	 */
	public void setDrawable(int drawableId){
		Drawable drawable = getResources().getDrawable(drawableId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		rotateAnimation = new RotateAnimation(0.0f, 359.0f, drawable.getIntrinsicWidth()/2, drawable.getIntrinsicHeight()/2);
		rotateAnimation.setDuration(800);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		textViewProgress.setBackgroundResource(drawableId);
	}

	public void startLoading(){

		// Drops any running rotation before starting it again from the beginning.
		textViewProgress.clearAnimation();
		textViewProgress.startAnimation(rotateAnimation);
	
		// Cancelling the earlier timer keeps repeated calls from leaving two timers writing the
		// same text.
		if(countDownTimer!=null)countDownTimer.cancel();
		// 60,000 ms total at 250 ms ticks gives about 240 updates; after that the text stays on
		// the last message.
		countDownTimer = new CountDownTimer(1*60*1000, 250){

			// Each new timer starts its own counter, so every startLoading begins again with
			// loading_player_0.
			private int index = 0;
			@Override
			public void onTick(long millisUntilFinished) {
				// Post-increment then modulo 3: ticks 0, 1, 2, 3 pick messages 0, 1, 2, 0.
				int txt = (index++) % 3;
				if(onGetExtraInfoListener!=null){
					extraInfoString = onGetExtraInfoListener.getExtraInfo();
				}else
				{
					extraInfoString = "";
				}
				
				Log.d(TAG, "buffer percent "+extraInfoString);
				switch (txt) {
				case 0:
					textViewProgressInfo.setText(getContext().getString(R.string.loading_player_0, extraInfoString));
					break;
				case 1:
					textViewProgressInfo.setText(getContext().getString(R.string.loading_player_1, extraInfoString));
					break;
				case 2:
					textViewProgressInfo.setText(getContext().getString(R.string.loading_player_2, extraInfoString));
					break;
				default:
					break;
				}

			}

			@Override
			public void onFinish() {

			}

		}.start();
	}
	
	/**
	 * Cancelling and nulling the timer makes a second call do nothing.
	 */
	public void stopLoading(){
		if(countDownTimer!=null){
			countDownTimer.cancel();countDownTimer = null;
		}
		
	}

}
