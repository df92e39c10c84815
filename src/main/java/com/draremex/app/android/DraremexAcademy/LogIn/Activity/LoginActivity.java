/*
 * Shows the login screen. It sends the user name and password to the server in a background task
 * and returns the outcome to its caller as an activity result. A returned user whose mobile starts
 * with "1111" is first sent to VerifyPhoneActivity. The login completes only when that screen
 * reports RESULT_OK, using the UserData saved in currentResult. The register and reset-password
 * buttons start their own screens for results that onActivityResult handles. The layout also
 * shifts up while the soft keyboard is showing.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.Data.Server.StatusCode;
import com.draremex.app.Data.User.UserData;
import com.draremex.app.android.DraremexAcademy.LogIn.View.InputMethodRelativeLayout;
import com.draremex.app.android.DraremexAcademy.LogIn.View.LoadingDialog;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;
import com.draremex.app.android.DraremexAcademy.VerifyPhoneActivity;

@SuppressLint("NewApi")
public class LoginActivity extends BaseRequestActivity implements View.OnClickListener,TitleBar.OnBackClickListener,
	TextWatcher,InputMethodRelativeLayout.OnSizeChangedListenner{
	private static final String TAG = "BaseActivity";
	private InputMethodRelativeLayout linearLayout1;
	private EditText editTextUserName;
	private EditText editTextPassword;
	private ImageButton ib_delete;
	private Button buttonLogin;
	private Button buttonReg;
	private Button buttonForgivePassword;
	
	// Field
	private String userName;
	/**
	 * Prefilled from the launching Intent and used only to fill the password box.
	 */
	private String userPsw = null;
	/**
	 * Set by LogInTask from the submitted text. toMain returns it to the caller under
	 * KEY_USER_PASSWORD.
	 */
	private String password;
	private ProgressDialog dialog;
	private String[] params;
	
	public static final String KEY_USER_NAME = "KEY_USER_NAME";
	public static final String KEY_USER_PASSWORD = "KEY_USER_PASSWORD";
	public static final String KEY_USER_UID = "KEY_USER_UID";
	public static final String KEY_USERDATA = "KEY_USERDATA";
	
	public final int REQUEST_CODE_REG = 1;
	public final int REQUEST_CODE_FORGIVE_PASSWORD = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_1);		
		// A caller may pass a previous name and password under KEY_USER_NAME and
		// KEY_USER_PASSWORD; initWidgetsData puts them in the boxes.
		Bundle extra = this.getIntent().getExtras();
		if(extra != null){
			userName = extra.getString(KEY_USER_NAME);
			userPsw = extra.getString(KEY_USER_PASSWORD);
		}
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
		Log.d(TAG, "in");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super .onActivityResult(requestCode, resultCode, data);
		// A successful registration is forwarded to this activity's caller as is. A password reset
		// fills the name box from KEY_MOBILE_NO.
		if(requestCode == REQUEST_CODE_REG && resultCode == RESULT_OK){
			setResult(RESULT_OK, data);
			finish();
		}
		if(requestCode == REQUEST_CODE_FORGIVE_PASSWORD && resultCode == RESULT_OK){
			String phoneNo = data.getStringExtra("KEY_MOBILE_NO");
			if(phoneNo != null){
				editTextUserName.setText(phoneNo);
				Toast.makeText(this, R.string.string_reset_password_success, Toast.LENGTH_SHORT).show();
			}
		}
		
		// currentResult was stored in onPostExecute before changePhone started, so a successful
		// phone change completes the same login.
		if(requestCode == CHANGE_CODE && resultCode == RESULT_OK){
			toMain(currentResult);
		}
	}
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onBackClick() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	private void initWidgets(){
		buttonLogin = (Button) findViewById(R.id.button_login);
		buttonForgivePassword = (Button) findViewById(R.id.button_to_forget_password);
		ib_delete = (ImageButton)findViewById(R.id.ib_delete);
		buttonReg = (Button) findViewById(R.id.button_to_reg);
		linearLayout1 = (InputMethodRelativeLayout) findViewById(R.id.LinearLayout1);
		linearLayout1.setOnSizeChangedListenner(this);
		editTextUserName = (EditText) findViewById(R.id.editText_user_name);
		editTextPassword = (EditText) findViewById(R.id.editText_user_password);
		dialog = LoadingDialog.build(this);
		editTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {   //软键盘点击事件
			@Override
			public boolean onEditorAction(TextView arg0, int actionId,KeyEvent arg2) {
				// The keyboard's Done action on the password box runs the same checks as tapping
				// Login. Returning false leaves the default editor handling in place.
				if(actionId == EditorInfo.IME_ACTION_DONE){
					onClick(buttonLogin);
				}
				return false;
			}
		});
	}
	
	private void initWidgetsData(){
		// ORs the underline flag into the existing paint flags, so other flags are kept.
		buttonForgivePassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG |buttonForgivePassword.getPaintFlags()); //为忘记密码文字打下划线
		buttonReg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG |buttonForgivePassword.getPaintFlags());   //为立即注册文字打下划线
		if(userName != null && !userName.equals("")){  //保存上一用户的名字在输入框内
			editTextUserName.setText(userName);
			// Puts the cursor after the prefilled name.
			editTextUserName.setSelection(userName.length());
		}
		if(userPsw != null && !userPsw.equals("")){ //保存上一用户的密码在输入框内
			editTextPassword.setText(userPsw);
		}
		refreshDeleteData();
	}
	
	private void refreshDeleteData(){
		// The clear button shows only when the trimmed name is non-empty, so a name of "   " hides
		// it.
		String userName = editTextUserName.getText().toString().trim();
		if(userName.equals("")){
			ib_delete.setVisibility(View.GONE);
		}else{
			ib_delete.setVisibility(View.VISIBLE);
		}
	}
	
	private void initWidgetsListener(){
		ib_delete.setOnClickListener(this);
		editTextUserName.addTextChangedListener(this);
		buttonLogin.setOnClickListener(this);
		buttonReg.setOnClickListener(this);
		buttonForgivePassword.setOnClickListener(this);
	}
	
	private void initDatas(){
	
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonLogin)) {
			String userName = editTextUserName.getEditableText().toString();
			String password = editTextPassword.getEditableText().toString();
			// checkStringNull returns true for non-empty text, so this branch fires on empty
			// input. Spaces are not trimmed and count as input.
			if (!checkStringNull(userName)) {
				Toast.makeText(getApplicationContext(), R.string.login_toast_username_null, Toast.LENGTH_LONG).show();
				return;
			}
			if (!checkStringNull(password)) {
				Toast.makeText(getApplicationContext(), R.string.login_toast_password_null, Toast.LENGTH_LONG).show();
				return;
			}
			
			params = new String[]{userName,password};
			if (Build.VERSION.SDK_INT < 11) {
				(new LogInTask()).execute(params);
			} else {
				(new LogInTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			}
		}
		if(v.equals(editTextPassword)){
			
		}
		if(v.equals(editTextUserName)){

		}
		
		if(v.equals(buttonReg)){
			Intent intentToReg = new Intent(LoginActivity.this,InputPhoneActivity.class);
			startActivityForResult(intentToReg,REQUEST_CODE_REG);
		}
		
		// Passes the typed name as KEY_MOBILE_NO only when it is non-empty. The reset screen is
		// opened in both cases.
		if(v.equals(buttonForgivePassword)){
			Intent intent = new Intent(this,ResetPasswordWebViewActivity.class);
			if(!editTextUserName.getEditableText().toString().equals("")){
				Bundle bundle = new Bundle();
				bundle.putString("KEY_MOBILE_NO", editTextUserName.getEditableText().toString());
				intent.putExtras(bundle);
			}
			startActivityForResult(intent,REQUEST_CODE_FORGIVE_PASSWORD);
		}
		
		if(v.equals(ib_delete)){
			editTextUserName.setText("");
			refreshDeleteData();
		}
	}
	
	/*
	 * 非法手机登录，进入修改手机界面。
	 */
	private void changePhone(){
		Intent intent = new Intent(LoginActivity.this,VerifyPhoneActivity.class);
		startActivityForResult(intent, CHANGE_CODE);
	}

	/**
	 * Returns true when the text is non-null and non-empty.
	 */
	private boolean checkStringNull(String inputString) {
		if (inputString == null || inputString.equals("")) {
			return false;
		}
		return true;
	}
	
	private class LogInTask extends AsyncTask<String, Integer, UserData> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
		@Override
		protected UserData doInBackground(String... params) {
			// These assignments to the activity fields run on the background thread. toMain reads
			// them later to build the result.
			userName = params[0];
			password = params[1];
			UserData result = userLogin(userName, password);
			return result;
		}

		@Override
		protected void onPostExecute(UserData result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result != null) {
				// Saved before any branching so onActivityResult can still finish the login after
				// VerifyPhoneActivity returns.
				LoginActivity.this.currentResult = result;
				Log.d(TAG, result.toString() + "");
				
				if(result.getMobile() != null && 
						result.getMobile().startsWith("1111")){
					changePhone();
				}else{
					toMain(result);
				}
				
			}else if(getRequestStatus() == StatusCode.NET_ERROR){
				Toast.makeText(getApplicationContext(), R.string.string_network_error, Toast.LENGTH_LONG).show();
	        }else if(getRequestStatus() == StatusCode.USER_NOT_FOUND){
	        	Toast.makeText(getApplicationContext(), R.string.account_not_register, Toast.LENGTH_LONG).show();
	        }else{
	        	Logs.d("login error :" + getErrorMessage());
	            Toast.makeText(getApplicationContext(), getErrorMessage(), Toast.LENGTH_LONG).show();
	        }
		}
	
	}
	
	private void toMain(UserData result){
		// Returns the name, uid, password and whole UserData to the caller under the public KEY_
		// constants, then closes.
		Intent intent = new Intent();
		intent.putExtra(KEY_USER_NAME, userName);
		intent.putExtra(KEY_USER_UID, result.getUid());
		intent.putExtra(KEY_USER_PASSWORD, password);
		intent.putExtra(KEY_USERDATA, result);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	
	/**
	 * Request code for VerifyPhoneActivity; onActivityResult matches it.
	 */
	private static final int CHANGE_CODE = 100;
	private UserData currentResult;
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Updates the clear button after every change to the name text.
		refreshDeleteData();
	}

	@Override
	public void onSizeChange(boolean show, int w, int h) {
		if(show){
			// While the keyboard is shown, a negative top padding of half the reported height
			// moves the content up. For example, h = 600 gives a top padding of -300. Hiding the
			// keyboard resets it to 0.
			linearLayout1.setPadding(0, -(h / 2), 0, 0);
		}else{
			linearLayout1.setPadding(0, 0, 0, 0);
		}
		
	}
}
