/*
 * Runs the screen where the user types the SMS verification code sent to a phone number. The phone
 * number and expected code arrive as intent extras, and the typed code is compared with the
 * expected one before the password screen is started for a result; an OK result is passed back and
 * this screen closes. The resend button runs GetSMSCodeTask, which fetches a new code off the main
 * thread, replaces smsCode and starts a 60-second cooldown on the button. The remaining cooldown
 * and the pause time are saved per phone number in onPause and read back in onResume, so the
 * countdown keeps running while the screen is away.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draremex.app.android.DraremexAcademy.LogIn.View.LoadingDialog;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;

public class InputCodeActivity extends BaseRequestActivity implements View.OnClickListener, TitleBar.OnBackClickListener {
	
	// request code
	public final int REQUEST_FOR_USERDATA	= 1;
	
	// intent key
	public static final String KEY_PHONE_NO 	= "KEY_PHONE_NO";
	public static final String KEY_SMS_CODE 	= "KEY_SMS_CODE";
	
	private String phoneNo 							= null;
	private String smsCode 							= null;
	private EditText editTextCode					= null;
	private Button buttonRegetCode					= null;
	private Button buttonNext						= null;
	private TitleBar titleBar						= null;
	private TextView textViewCodeInfo				= null;
	
	private AlertDialog alertDialog					= null;
	private CountDownTimer countDownTimer			= null;
	/**
	 * Milliseconds left in the resend cooldown: 0 means no countdown has run, and 1 is stored when
	 * a countdown finishes, which onResume reads as "a code was already sent".
	 */
	private long timeUntilFinish					= 0;
	
	private String KEY_SHARED_PREF 					= "KEY_SHARED_PREF";
	/**
	 * Prefix only: the phone number is appended, so each number keeps its own cooldown entry.
	 */
	private String KEY_TIME_UNTIL_FINISH			= "KEY_TIME_UNTIL_FINISH_";
	private String KEY_TIME_PAUSE					= "KEY_TIME_PAUSE_";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phoneNo = bundle.getString(KEY_PHONE_NO);
			// A missing code defaults to an empty string, which keeps the next button disabled
			// because the text watcher requires a non-empty expected code.
			smsCode = bundle.getString(KEY_SMS_CODE, "");
		}
		setContentView(R.layout.activity_input_code);
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences stateValue = getSharedPreferences(KEY_SHARED_PREF, MODE_PRIVATE);
		// Stores both the remaining time and the wall-clock pause time, so onResume can subtract
		// the time spent away from the remaining cooldown.
		stateValue.edit().putLong(KEY_TIME_UNTIL_FINISH + phoneNo, timeUntilFinish).commit();
		stateValue.edit().putLong(KEY_TIME_PAUSE + phoneNo, System.currentTimeMillis()).commit();
		if (countDownTimer != null) {
			// The timer is cancelled so it stops ticking while paused; onResume always builds a
			// fresh one from the saved values.
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences stateValue = getSharedPreferences(KEY_SHARED_PREF, MODE_PRIVATE);
		timeUntilFinish = stateValue.getLong(KEY_TIME_UNTIL_FINISH + phoneNo, timeUntilFinish);
		long timeNow = System.currentTimeMillis();
		// Elapsed time since the last pause; with no saved pause it equals the current epoch time,
		// so the cooldown is treated as over. Example: paused with 40000 ms left and resumed 15000
		// ms later gives 15000, which is below 40000, so a new 25000 ms timer starts.
		long timePause = timeNow - stateValue.getLong(KEY_TIME_PAUSE + phoneNo, 0);
		if (timePause < timeUntilFinish) {
			buttonRegetCode.setEnabled(false);
	    	buttonRegetCode.setTextColor(getResources().getColor(R.color.color_text_5));

			countDownTimer = new CountDownTimer(timeUntilFinish - timePause, 1000) {
				public void onTick(long millisUntilFinished) {
			        buttonRegetCode.setText(getString(R.string.login_reget_code_time_until_finish, millisUntilFinished / 1000));	
			        timeUntilFinish = millisUntilFinished;
				}
				
				public void onFinish() {
					timeUntilFinish = 1;
			    	buttonRegetCode.setEnabled(true);
			    	buttonRegetCode.setTextColor(getResources().getColor(R.color.color_text_6));
			    	buttonRegetCode.setText(R.string.login_reget_code);
				}
			};
			countDownTimer.start();
		} else {
			stateValue.edit().putLong(KEY_TIME_UNTIL_FINISH, 0);
			// Within one hour of the pause and after a countdown has run (timeUntilFinish 1 or
			// more), the label offers to resend; otherwise it offers to get a code. Example: a
			// finished countdown resumed 30 minutes later gives 1800000 < 3600000, so the label is
			// the resend one.
			if (timePause < 1000 * 60 * 60 && timeUntilFinish > 0) {
				buttonRegetCode.setText(R.string.login_reget_code);
			} else {
				buttonRegetCode.setText(R.string.login_get_code);
			}
	    	buttonRegetCode.setEnabled(true);
	    	buttonRegetCode.setTextColor(getResources().getColor(R.color.color_text_6));
		}
	}

	private void initDatas() {
		
	}
	
	private void initWidgets() {
		editTextCode = (EditText)findViewById(R.id.editText_input_code);
		buttonNext = (Button)findViewById(R.id.button_next);
		buttonRegetCode = (Button)findViewById(R.id.button_reget_code);
		titleBar = (TitleBar)findViewById(R.id.titleBar_input_code);
		textViewCodeInfo = (TextView)findViewById(R.id.textView_code_info);
	}
	
	private void initWidgetsData() {
		titleBar.setTitle(R.string.login_title_input_code);
		textViewCodeInfo.setVisibility(View.INVISIBLE);
    	buttonRegetCode.setEnabled(true);
    	buttonRegetCode.setTextColor(getResources().getColor(R.color.color_text_6));
		buttonNext.setEnabled(false);
		alertDialog = LoadingDialog.build(this);
	}
	
	private void initWidgetsListener() {
		buttonNext.setOnClickListener(this);
		buttonRegetCode.setOnClickListener(this);
		titleBar.setOnBackClickListener(this);
		editTextCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Next is enabled once the typed length equals the expected code's length; a
				// four-character code enables it at exactly four characters, even before the
				// characters are compared.
				if (s.toString().length() == smsCode.length() && smsCode.length() > 0) {
					buttonNext.setEnabled(true);
				} else {
					buttonNext.setEnabled(false);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(buttonNext)) {
			// The full comparison happens only here; a wrong code of the right length shows the
			// error text instead of moving on.
			if (this.isCodeValid(editTextCode.getEditableText().toString())) {
				Intent intent = new Intent(this, InputPasswordActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(InputPasswordActivity.KEY_USER_ID, phoneNo);
		    	intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_FOR_USERDATA);
			} else {
				textViewCodeInfo.setVisibility(View.VISIBLE);
				textViewCodeInfo.setText(R.string.login_error_info_code_error);
			}
		}
		
		if (v.equals(buttonRegetCode)) {
			// Before API 11 plain execute is used; from API 11 the thread pool executor is named
			// explicitly so this task runs alongside other AsyncTasks instead of queuing behind
			// them.
			if (Build.VERSION.SDK_INT < 11) {
				new GetSMSCodeTask().execute(phoneNo);
			} else {
				new GetSMSCodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, phoneNo);
			}
		}
	}
	
	/**
	 * Returns false when no expected code is held or the input is empty; otherwise it is an exact,
	 * case-sensitive match.
	 */
	public boolean isCodeValid(String code) {
		if (smsCode == null || smsCode.equals("") || code.equals("")) {
			return false;
		} else {
			return smsCode.equals(code);
		}
	}
	
	@Override
	public void onBackClick() {
		finish();
	}
	
	// get sms code from server by phone no
	public class GetSMSCodeTask extends AsyncTask<String, Integer, String> {
		private final static String TAG = "GetSMSCodeTask";

		@Override
		protected String doInBackground(String... params) {
			String phoneNo = params[0];
			// Runs on a background thread; the string returned by the inherited checkPhoneNo
			// becomes the new code, and null or empty is treated as failure in onPostExecute.
			String smsCode = checkPhoneNo(phoneNo, true);
			return smsCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog is shown and the button disabled so a second request can't start
			// while this one runs.
			alertDialog.show();
	    	buttonRegetCode.setEnabled(false);
	    	buttonRegetCode.setTextColor(getResources().getColor(R.color.color_text_5));
		}
			
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			alertDialog.dismiss();
			
			if (result != null && !result.equals("")) {
				// The new code replaces the old one, so a previously received code no longer
				// passes isCodeValid.
				smsCode = result;
				textViewCodeInfo.setVisibility(View.INVISIBLE);
				// A 60000 ms cooldown with one tick per second; the label shows whole seconds by
				// integer division, so 59400 ms left displays 59.
				countDownTimer = new CountDownTimer(60000, 1000){
					public void onTick(long millisUntilFinished) {
				        buttonRegetCode.setText(getString(R.string.login_reget_code_time_until_finish, millisUntilFinished / 1000));	
				        timeUntilFinish = millisUntilFinished;
					}
					
					public void onFinish() {
						// Set to 1 rather than 0 so onResume can tell a finished countdown from
						// one that never ran.
						timeUntilFinish = 1;
				    	buttonRegetCode.setEnabled(true);
				    	buttonRegetCode.setTextColor(getResources().getColor(R.color.color_text_6));
				    	buttonRegetCode.setText(R.string.login_reget_code);
					}
				};
				countDownTimer.start();
			} else {
		    	// On failure the button is re-enabled at once with no cooldown, and the inherited
		    	// error message is shown.
		    	buttonRegetCode.setEnabled(true);
		    	buttonRegetCode.setTextColor(getResources().getColor(R.color.color_text_6));
		    	buttonRegetCode.setText(R.string.login_reget_code);
				textViewCodeInfo.setVisibility(View.VISIBLE);
				textViewCodeInfo.setText(getErrorMessage());
			}
		}
	}
}
