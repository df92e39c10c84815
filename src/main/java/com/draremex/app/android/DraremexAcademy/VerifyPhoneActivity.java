/*
 * Verifies a new phone number by SMS and then submits it. A valid number enables the get-code
 * button, whose click runs CheckPhoneNoTask; only on a SUCCESS status does that chain into
 * GetSMSCodeTask, whose code is kept in smsCode while the button counts down and the number field
 * stays locked until onFinish. A six-character entry enables confirm, which compares it locally
 * with smsCode and, on a match, runs ChangePhoneTask and closes with RESULT_OK if the reply
 * reports success.
 */
package com.draremex.app.android.DraremexAcademy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.Data.Server.Security.Passport;
import com.draremex.Data.Server.StatusCode;
import com.draremex.Data.Server.UrlGenerator;
import com.draremex.app.Data.utils.ToastAlone;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.BaseRequestActivity;
import com.draremex.app.android.DraremexAcademy.LogIn.View.CountDownButton;
import com.draremex.app.android.DraremexAcademy.LogIn.View.LoadingDialog;
import com.draremex.app.android.DraremexAcademy.domain.ChangePhoneInfo;
import com.garvador.java.WebDataManager.WebDataManager;

import io.vov.vitamio.utils.Log;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证手机号码
 * 
 */
public class VerifyPhoneActivity extends BaseRequestActivity implements
		CountDownButton.OnCountButtonListner, View.OnClickListener {
	public static final String TAG = "VerifyPhoneActivity";
	private int uid;
	private EditText ed_phone;
	private EditText ed_code;
	private Button button_confirm;
	private CountDownButton cb_get_code;
	/**
	 * Code returned by GetSMSCodeTask; null until one arrives and reset whenever the number text
	 * changes, so an old code never matches a new number.
	 */
	private String smsCode;
	private String phone;
	private String code;
	private String oldPhone;
	/**
	 * Shared loading dialog, shown in each task's onPreExecute and dismissed in its onPostExecute.
	 */
	private ProgressDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_code = (EditText) findViewById(R.id.ed_code);
		button_confirm = (Button) findViewById(R.id.button_confirm);
		cb_get_code = (CountDownButton) findViewById(R.id.cb_get_code);
		alertDialog = LoadingDialog.build(this);

		ed_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// 手机号输入后,获取验证码按钮才可以点击
				phone = editable.toString().trim();
				// A code holds only for the number it was sent to.
				smsCode = null;
				// Enabled only when isPhone matches; for example "13812345678" enables the button,
				// while a ten-digit entry disables it.
				if (!TextUtils.isEmpty(phone) && isPhone(phone)) {
					cb_get_code.setEnabled(true);
				} else {
					cb_get_code.setEnabled(false);
				}
			}
		});

		ed_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 帐号和验证码输入后, 修改按钮才可以点击
				phone = ed_phone.getText().toString().trim();
				code = ed_code.getText().toString().trim();
				// Confirm needs exactly six characters; five or seven disable it, and the content
				// is only checked on click by isCodeValid.
				if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)
						&& code.length() == 6) {
					button_confirm.setEnabled(true);
				} else {
					button_confirm.setEnabled(false);
				}
			}
		});

		button_confirm.setOnClickListener(this);
		cb_get_code.setOnButtonClickListner(this);
	}

	/**
	 * Blocks on a network post and returns the raw reply text; in this class it is called only
	 * from ChangePhoneTask.doInBackground, off the main thread.
	 */
	public String changePhone() {
		String postUrl = "http://api.company.example/customer/completeInfo.do";
		HashMap<String, String> regHashMap = new HashMap<String, String>();
		regHashMap.put("newmobile", phone);
		DraremexWebDataManager.getBaseParams(regHashMap);
		// The token is put after the base parameters, so it replaces any token key they added;
		// getPostParam then builds the map that is actually sent.
		regHashMap.put("token", Passport.getDeviceId(this));
		regHashMap = UrlGenerator.getPostParam(regHashMap);
		StringBuffer stringBuffer = WebDataManager.writeContentFromPost(
				postUrl, regHashMap);
		return stringBuffer.toString();
	}

	/**
	 * 判断手机号码
	 */
	public static boolean isPhone(String value) {
		// Accepts eleven digits starting with 13, 14, 15, 17 or 18; for example "15912345678"
		// passes, while "16912345678" or a twelve-digit string fails.
		String regEx = "^((13[0-9])|(17[0-9])|(14[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
		Pattern pat = Pattern.compile(regEx);
		Matcher mat = pat.matcher(value);
		return mat.matches();
	}

	@Override
	public void onGetCodeClick(View view) {
		checkPhone(phone);
	}

	@Override
	public void onFinish() {
		ed_phone.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		// The code is checked against the stored one on the device before any request; a wrong or
		// missing code shows the code_error toast instead.
		if (isCodeValid(code)) {
			new ChangePhoneTask().execute((Void[]) null);
		} else {
			ToastAlone.showToast(this, R.string.code_error, Toast.LENGTH_LONG);
		}
	}

	/**
	 * 验证手机号码
	 * 
	 */
	private void checkPhone(String phoneNo) {
		// 获取验证码
		if (Build.VERSION.SDK_INT < 11) {
			new CheckPhoneNoTask().execute(phoneNo);
		} else {
			new CheckPhoneNoTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, phoneNo);
		}
	}

	public boolean isCodeValid(String code) {
		// False whenever no code has arrived or either side is empty, so confirm cannot succeed
		// before GetSMSCodeTask stores a code.
		if (smsCode != null && !smsCode.equals("") && !code.equals("")) {
			return smsCode.equals(code);
		}
		return false;
	}

	public class CheckPhoneNoTask extends AsyncTask<String, Integer, String> {
		String phoneNo;

		protected String doInBackground(String... params) {
			phoneNo = params[0];
			// This first step passes false and GetSMSCodeTask passes true; onPostExecute here
			// ignores the returned string and branches only on the request status.
			String smsCode = checkPhoneNo(phoneNo, false);
			return smsCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			alertDialog.show();
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			alertDialog.dismiss();
			// Only SUCCESS starts the SMS request, with the button disabled meanwhile.
			// PHONE_NO_IN_USE shows the server message, NET_ERROR a network toast, and any other
			// status shows nothing.
			if (getRequestStatus() == StatusCode.SUCCESS) {
				cb_get_code.setText(R.string.sending);
				cb_get_code.setEnabled(false);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					new GetSMSCodeTask().execute(phoneNo);
				} else {
					new GetSMSCodeTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, phoneNo);
				}
			} else if (getRequestStatus() == StatusCode.PHONE_NO_IN_USE) {
				ToastAlone.showToast(VerifyPhoneActivity.this,
						getErrorMessage(), Toast.LENGTH_LONG);
			}
			if (getRequestStatus() == StatusCode.NET_ERROR) {
				ToastAlone.showToast(VerifyPhoneActivity.this,
						R.string.string_network_error, Toast.LENGTH_SHORT);
			}
		}
	}

	public class GetSMSCodeTask extends AsyncTask<String, Integer, String> {
		private static final String TAG = "GetSMSCodeTask";

		protected String doInBackground(String... params) {
			String phoneNo = params[0];
			String smsCode = checkPhoneNo(phoneNo, true);
			return smsCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			alertDialog.show();
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			alertDialog.dismiss();
			// A non-empty code starts the countdown and locks the number field until onFinish
			// unlocks it; a null or empty result re-enables the button so the user can retry.
			if (result != null && !result.equals("")) {
				smsCode = result;
				cb_get_code.startCountDown();
				ed_phone.setEnabled(false); // 验证码已发送, 倒计时期间不允许改动手机号码
			} else {
				ToastAlone.showToast(VerifyPhoneActivity.this,
						R.string.wait_faid, Toast.LENGTH_LONG);
				cb_get_code.setEnabled(true);
			}
		}
	}

	public class ChangePhoneTask extends
			AsyncTask<Void, Void, ChangePhoneInfo> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			alertDialog.show();
		}

		@Override
		protected void onPostExecute(ChangePhoneInfo result) {
			super.onPostExecute(result);
			alertDialog.dismiss();
			// Success needs a parsed reply whose getS() is 1; an empty response skips parsing in
			// doInBackground and arrives here as null, which counts as failure.
			if (result != null && result.getS() == 1) {
				ToastAlone.showToast(VerifyPhoneActivity.this,
						R.string.phone_verify_succes, Toast.LENGTH_LONG);
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				ToastAlone.showToast(VerifyPhoneActivity.this,
						R.string.phone_verify_fail, Toast.LENGTH_LONG);
			}
		}

		@Override
		protected ChangePhoneInfo doInBackground(Void... params) {
			ChangePhoneInfo phoneInfo = null;
			String data = changePhone();
			Log.d(TAG, data + "");
			if (data != null && !TextUtils.isEmpty(data)) {
				Gson gson = new Gson();
				phoneInfo = gson.fromJson(data, ChangePhoneInfo.class);
			}
			return phoneInfo;
		}

	}
}
