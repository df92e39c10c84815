/*
 * A button for requesting a verification code. A click only forwards to the registered listener's
 * onGetCodeClick. sending disables the button, and startCountDown replaces the label with a
 * seconds countdown lasting 60 seconds. When the timer ends, the button gets its get-code label
 * back and is re-enabled, then the listener's onFinish runs. normal restores that state at once
 * without touching the timer.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.View;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.draremex.app.android.DraremexAcademy.R;

public class CountDownButton extends Button {
	public interface OnCountButtonListner {
		public void onGetCodeClick(View v);

		public void onFinish();
	}

	private OnCountButtonListner onButtonClickListner;
	/**
	 * Countdown length in milliseconds (60 000), ticking every 1000 ms.
	 */
	private long MAX_COUNT = 60 * 1000;
	private CountDownTimer countDownTimer;

	public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CountDownButton(Context context) {
		super(context);
		init();
	}

	public void setOnButtonClickListner(OnCountButtonListner l) {
		this.onButtonClickListner = l;
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setTextColor(getResources().getColor(R.color.white));

		setBackgroundResource(R.drawable.login_button);
		initListener();

	}

	private void initListener() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional; with none set, a click has no effect beyond the
				// default press handling.
				if (onButtonClickListner != null)
					onButtonClickListner.onGetCodeClick(v);
			}
		});
	}

	public void startCountDown() {
		// Cancelling the earlier timer stops two timers from both writing the label and both
		// firing onFinish on a restart.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		countDownTimer = new CountDownTimer(MAX_COUNT, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division floors the remaining time, so 59 999 ms shows as 59.
				setText(getResources().getString(R.string.wait_code,
						millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				setNormal();
				if (onButtonClickListner != null)
					onButtonClickListner.onFinish();
			}
		};
		countDownTimer.start();
	}

	private void setNormal() {
		setText(getResources().getString(R.string.get_code));
		setEnabled(true);
	}

	public void normal() {
		setNormal();
	}

	public void sending() {
		// Keeps the get-code text but disables the button. Only setNormal, reached through normal
		// or the timer's finish, enables it again.
		setText(getResources().getString(R.string.get_code));
		setEnabled(false);
	}
}
