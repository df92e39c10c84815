/*
 * Collects a user name and password, runs a login request off the UI thread, and returns the
 * outcome to the calling activity as a result. onCreate reads optional prefilled credentials from
 * the launching intent, then looks up the views, fills them and wires listeners. A login click
 * checks that both fields are non-empty and starts LogInTask, which either finishes with RESULT_OK
 * plus the name, password and UserData extras or shows a toast chosen from getRequestStatus.
 * Registration and password reset are started for result: a successful registration is passed
 * straight back to the caller, and a reset fills the user-name field with the returned phone
 * number.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.draremex.Data.Server.StatusCode;
import com.draremex.app.Data.User.UserData;
import com.draremex.app.android.DraremexAcademy.LogIn.View.LoadingDialog;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;

@SuppressLint("NewApi")
public class LoginActivity1 extends BaseRequestActivity implements
		View.OnClickListener, TitleBar.OnBackClickListener, TextWatcher {

	/**
	 * Extra keys for reading prefilled credentials from the launching intent and for the result
	 * intent; SelectCategoryActivity also uses them for its result.
	 */
	public static final String KEY_USER_NAME = "KEY_USER_NAME";
	public static final String KEY_USER_PASSWORD = "KEY_USER_PASSWORD";
	public static final String KEY_USERDATA = "KEY_USERDATA";

	private static final String TAG = "BaseActivity";
	private Button buttonLogin;
	private Button buttonReg;
	private Button buttonForgivePassword;
	/**
	 * Clears the user-name field; visible only while that field holds non-blank text.
	 */
	private ImageButton ib_delete;

	private EditText editTextUserName;
	private EditText editTextPassword;

	/**
	 * Request codes that tell the two child activities apart in onActivityResult.
	 */
	public final int REQUEST_CODE_REG = 1;
	public final int REQUEST_CODE_FORGIVE_PASSWORD = 2;

	/**
	 * Prefill values from the launching intent; they stay null when it carries no extras.
	 */
	private String userName = null;
	private String userPsw = null;
	private ProgressDialog dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_1);

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			userName = extras.getString(KEY_USER_NAME);
			userPsw = extras.getString(KEY_USER_PASSWORD);
		}

		// initWidgetsData and initWidgetsListener dereference the views that initWidgets looks up,
		// so this order is required.
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();

		Log.d(TAG, "in");
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful registration also completes login, so the registration result intent is
		// forwarded unchanged to this activity's caller.
		if ((requestCode == REQUEST_CODE_REG && resultCode == RESULT_OK)) {
			setResult(RESULT_OK, data);
			finish();
		}

		// The reset page returns the phone number under KEY_MOBILE_NO; when present it becomes the
		// user name.
		if ((requestCode == REQUEST_CODE_FORGIVE_PASSWORD && resultCode == RESULT_OK)) {
			String phone = data.getStringExtra("KEY_MOBILE_NO");
			if (phone != null) {
				editTextUserName.setText(phone);
				Toast.makeText(this, R.string.string_reset_password_success,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Both system back and title-bar back finish with RESULT_CANCELED, so the caller can tell a
	 * dismissal from a login.
	 */
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onBackClick() {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void initWidgets() {
		buttonLogin = (Button) this.findViewById(R.id.button_login);
		buttonForgivePassword = (Button) this
				.findViewById(R.id.button_to_forget_password);
		ib_delete = (ImageButton) this.findViewById(R.id.ib_delete);
		buttonReg = (Button) this.findViewById(R.id.button_to_reg);

		editTextUserName = (EditText) this.findViewById(R.id.editText_user_name);
		editTextPassword = (EditText) this.findViewById(R.id.editText_user_password);

		dialog = LoadingDialog.build(this);
	}

	private void initWidgetsData() {

		// Underlines the two link-style buttons by adding UNDERLINE_TEXT_FLAG to existing paint
		// flags.
		buttonForgivePassword.getPaint().setFlags(
				buttonForgivePassword.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
		buttonReg.getPaint().setFlags(
				buttonForgivePassword.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);

		// A null or empty prefill is ignored; a non-empty name is set with the cursor at its end.
		if (userName != null && !userName.equals("")) {
			editTextUserName.setText(userName);
			editTextUserName.setSelection(userName.length());
		}

		if (userPsw != null && !userPsw.equals("")) {
			editTextPassword.setText(userPsw);
		}
		
		// The text watcher is attached later, so this setText fires no afterTextChanged and the
		// clear button must be synced by hand.
		refreshDeleteData();

	}

	/**
	 * Whitespace-only text counts as empty here: "  " trims to "" and hides the button.
	 */
	private void refreshDeleteData() {
		if (editTextUserName.getText().toString().trim().equals("")) {
			ib_delete.setVisibility(View.GONE);
		} else {
			ib_delete.setVisibility(View.VISIBLE);
		}
	}

	private void initWidgetsListener() {
		ib_delete.setOnClickListener(this);
		editTextUserName.addTextChangedListener(this);
		buttonLogin.setOnClickListener(this);
		buttonReg.setOnClickListener(this);;
		buttonForgivePassword.setOnClickListener(this);

	}

	private void initDatas() {

	}

	public void onClick(View v) {

		if (v.equals(buttonLogin)) {
			String stringUserName = editTextUserName.getEditableText()
					.toString();
			String stringPassword = editTextPassword.getEditableText()
					.toString();

			// checkStringNull returns true for usable input, so the negation catches empty fields;
			// a lone space still passes.
			if (!checkStringNull(stringUserName)) {
				Toast.makeText(getApplicationContext(),
						R.string.login_toast_username_null, Toast.LENGTH_LONG)
						.show();
				return;
			}

			if (!checkStringNull(stringPassword)) {
				Toast.makeText(getApplicationContext(),
						R.string.login_toast_password_null, Toast.LENGTH_LONG)
						.show();
				return;
			}

			String[] userAndPassword = { stringUserName, stringPassword };

			// executeOnExecutor exists only from Honeycomb on, hence the branch and the NewApi
			// suppression; there it runs the task on the shared thread pool instead of the default
			// serial executor.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				new LogInTask().execute(userAndPassword);
			} else {
				new LogInTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, userAndPassword);
			}

		}

		if (v.equals(buttonReg)) {
			Intent intent = new Intent(this, InputPhoneActivity.class);
			this.startActivityForResult(intent, REQUEST_CODE_REG);
		}

		if (v.equals(buttonForgivePassword)) {
			Intent intent = new Intent(this, ResetPasswordWebViewActivity.class);
			
			// Passes the current user name to the reset page only when the field is non-empty.
			if(!editTextUserName.getEditableText().toString().equals("")) {
				Bundle bundle = new Bundle();
				bundle.putString("KEY_MOBILE_NO", editTextUserName.getEditableText().toString());
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, REQUEST_CODE_FORGIVE_PASSWORD);
		}
		
		if(v.equals(ib_delete)) {
			editTextUserName.setText("");
			refreshDeleteData();
		}
	}

	/**
	 * Returns true when the string is non-null and non-empty: "" gives false, " " gives true.
	 */
	private boolean checkStringNull(String inputString) {
		if (inputString == null || inputString.equals("")) {
			return false;
		} else {
			return true;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		refreshDeleteData();
	}

	/**
	 * The fields keep the submitted credentials so onPostExecute can place them in the result
	 * intent.
	 */
	private class LogInTask extends AsyncTask<String, Integer, UserData> {
		private String userName;
		private String password;

		@Override
		protected UserData doInBackground(String... params) {

			userName = params[0];
			password = params[1];
			// A null return means failure; the cause is read afterwards via getRequestStatus and
			// getErrorMessage.
			UserData userData = userLogin(userName, password);

			return userData;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the background work and dismissed first in onPostExecute, whatever the
			// outcome.
			dialog.show();
		}

		@Override
		protected void onPostExecute(UserData result) {
			super.onPostExecute(result);

			dialog.dismiss();

			if (result != null) {
				Intent intent = new Intent();
				intent.putExtra(KEY_USER_NAME, userName);
				intent.putExtra(KEY_USER_PASSWORD, password);
				intent.putExtra(KEY_USERDATA, result);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Network errors and unknown accounts get fixed strings; any other status shows
				// getErrorMessage.
				if (getRequestStatus() == StatusCode.NET_ERROR) {
					Toast.makeText(getApplicationContext(),
							R.string.string_network_error, Toast.LENGTH_LONG)
							.show();
				} else if (getRequestStatus() == StatusCode.USER_NOT_FOUND) {
					Toast.makeText(getApplicationContext(),
							R.string.account_not_register, Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(getApplicationContext(),
							getErrorMessage(), Toast.LENGTH_LONG).show();
				}
			}

		}

	}

}
