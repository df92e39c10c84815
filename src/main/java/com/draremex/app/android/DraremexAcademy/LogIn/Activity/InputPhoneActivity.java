/*
 * Shows the registration screen where the user enters a phone number and a picture verification
 * code before a server check of the number. Input goes through three local checks in order: the
 * number pattern, the privacy checkbox, then the typed picture code. Only then does
 * CheckPhoneNoTask call the server in the background, with a loading dialog shown. On success it
 * opens InputCodeActivity for a result. If that screen returns RESULT_OK, this activity passes the
 * same data back to its own caller and closes.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draremex.Data.Server.StatusCode;
import com.draremex.app.android.DraremexAcademy.LogIn.View.LoadingDialog;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;
import com.draremex.app.util.Code;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入注册手机号的界面
 */
public class InputPhoneActivity extends BaseRequestActivity implements View.OnClickListener {

	private TitleBar titleBar;
	private EditText editTextPhoneNo;
    private EditText editText_code;
    private ImageView iv_showCode;
	private Button buttonNext;
	private Button buttonPrivacy;
	private TextView textViewRegInfo; // 注册的信息，包括错误，提示
	/**
	 * Loading dialog from LoadingDialog.build. CheckPhoneNoTask shows it before the request and
	 * dismisses it when the result arrives on the UI thread.
	 */
	private AlertDialog alertDialog; // 检验页面进行转圈
	private CheckBox checkBoxPrivacy;

	/**
	 * Request code used when starting InputCodeActivity. onActivityResult does not test it; it
	 * reacts to the result code alone.
	 */
	public final int REQUEST_FOR_USERDATA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_phone);

		initData();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK result is forwarded with the child's Intent unchanged and this screen
		// finishes, so the original caller gets the child's data directly. Other results leave the
		// screen open for another attempt.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private void initData() {
		
	}

	private void initWidgets() {
		titleBar = (TitleBar) findViewById(R.id.titleBar_input_phone);
		editTextPhoneNo = (EditText) findViewById(R.id.editText_phone);
		editText_code = (EditText) findViewById(R.id.editText_code);
		iv_showCode = (ImageView) findViewById(R.id.iv_showCode);
		checkBoxPrivacy = (CheckBox) findViewById(R.id.checkBox_privacy_policy);
		buttonPrivacy = (Button) findViewById(R.id.button_privacy_policy);
		buttonNext = (Button) findViewById(R.id.button_next);
		textViewRegInfo = (TextView) findViewById(R.id.textView_reg_info);
		textViewRegInfo.setVisibility(View.INVISIBLE);
		// Next starts disabled; only the phone text watcher turns it on, once the number matches
		// the pattern.
		buttonNext.setEnabled(false);
		alertDialog = LoadingDialog.build(this);
	}
	
	public void refreshRandomCode(View v){
		// Draws a fresh verification image from the Code singleton. checkRandomCode compares the
		// typed text with Code.getInstance().getCode().
		iv_showCode.setImageBitmap(Code.getInstance().createBitmap());
	}

	private void initWidgetsData() {
		titleBar.setTitle(R.string.login_title_input_phone);
		refreshRandomCode(null);
		
	}

	private void initWidgetsListener() {
		titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
			@Override
			public void onBackClick() {
				finish();
			}
		});

		buttonNext.setOnClickListener(this);
		editTextPhoneNo.addTextChangedListener(new TextWatcher() { // 输入监听，根据输入内容控制按钮是否可以点击
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Only the number pattern controls the button here. The privacy box and the
				// picture code are checked later, in onClick. An invalid number also hides any
				// earlier message.
				if (isPhoneNoValid(s.toString())) {
					buttonNext.setEnabled(true);
				} else {
					buttonNext.setEnabled(false);
					textViewRegInfo.setVisibility(View.INVISIBLE);
				}
			}
		});

		buttonPrivacy.setOnClickListener(new View.OnClickListener() {  //注册隐私条框显示
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InputPhoneActivity.this,PrivatyActivity.class);
				startActivity(intent);
			}
		});
		
		checkBoxPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {    //隐私条框的监听
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    	// Clears the message shown for an unticked privacy box, but only while the message
		    	// is visible.
		    	if(isChecked && textViewRegInfo.isShown()){
		    		textViewRegInfo.setVisibility(View.INVISIBLE);
		    	}
		    }
		});	
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonNext)) {
			String phoneNo = null;
			// Checks run in a fixed order: number pattern, then privacy box, then picture code.
			// Each failure shows the same text in a toast and in textViewRegInfo, and stops there.
			if (isPhoneNoValid(editTextPhoneNo.getEditableText().toString())) { 
				if (!checkBoxPrivacy.isChecked()) {
					Toast.makeText(this, R.string.login_toast_check_privacy, Toast.LENGTH_SHORT).show(); //隐私条框没有打勾
					textViewRegInfo.setVisibility(View.VISIBLE);
					textViewRegInfo.setText(R.string.login_toast_check_privacy);
				} else { 
					phoneNo = editTextPhoneNo.getEditableText().toString();
					checkRandomCode(phoneNo); // 进入下一页
				}
			} else {
				Toast.makeText(this, R.string.login_toast_phone_invalid, Toast.LENGTH_SHORT).show();  //输入不符合条件的手机号
				textViewRegInfo.setVisibility(View.VISIBLE);
				textViewRegInfo.setText(R.string.login_toast_phone_invalid);
			}
			
		}
	}
	
	/*
	 * 校验用户输入验证码
	 */
	private void checkRandomCode(String phoneNo){
		// Comparison ignores case, so typing "ab3d" matches "AB3D". A wrong code regenerates the
		// image, so the next try must match the new picture. Only a match reaches the server
		// check.
		String code = editText_code.getText().toString().trim();
		if(code == null || code.equals("")){
			Toast.makeText(this, R.string.login_toast_code_invalid, Toast.LENGTH_SHORT).show();
			textViewRegInfo.setVisibility(View.VISIBLE);
			textViewRegInfo.setText(R.string.login_toast_code_invalid);
		}else if(!code.equalsIgnoreCase(Code.getInstance().getCode())){
			Toast.makeText(this, R.string.login_error_info_code_error, Toast.LENGTH_SHORT).show();
			textViewRegInfo.setVisibility(View.VISIBLE);
			textViewRegInfo.setText(R.string.login_error_info_code_error);
			refreshRandomCode(null);
		}else{
			this.checkPhoneNo(phoneNo);
		}
		
	}

	private void checkPhoneNo(String phoneNo) { 
		// executeOnExecutor exists from API 11 on. With the thread pool, this request does not
		// queue behind other AsyncTasks, which newer platforms run one at a time by default.
		if (Build.VERSION.SDK_INT < 11) {
			new CheckPhoneNoTask().execute(phoneNo);
		} else {
			new CheckPhoneNoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, phoneNo);
		}
	}

	public boolean isPhoneNoValid(String phoneNo) {
		// An empty string returns false before the regex runs.
		if (phoneNo.equals("")) {
			return false;
		} else {
			// Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18. For example,
			// "13812345678" matches, but "16012345678" and the 10-digit "1381234567" do not.
			String regEx = "^((13[0-9])|(17[0-9])|(14[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
			Pattern pat = Pattern.compile(regEx);
			Matcher mat = pat.matcher(phoneNo);
			return mat.matches();
		}
	}

	public class CheckPhoneNoTask extends AsyncTask<String, Integer, String> { 
		String phoneNo;

		@Override
		protected String doInBackground(String... params) {
			// The number is kept in a field because onPostExecute needs it to build the
			// InputCodeActivity extras.
			phoneNo = params[0];
			String smsCode = checkPhoneNo(phoneNo, false);
			return smsCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			alertDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			alertDialog.dismiss();
			// The outcome depends on getRequestStatus(), not on the returned string. SUCCESS opens
			// the code screen with KEY_PHONE_NO. PHONE_NO_IN_USE shows the server's message,
			// NET_ERROR shows a toast, and any other status only closes the dialog.
			if (getRequestStatus() == StatusCode.SUCCESS) {  //请求成功
				Intent intentInputCode = new Intent(InputPhoneActivity.this, InputCodeActivity.class); //进入输入验证码界面
				Bundle extra = new Bundle();
				extra.putString("KEY_PHONE_NO", phoneNo);
				intentInputCode.putExtras(extra);
				startActivityForResult(intentInputCode, REQUEST_FOR_USERDATA);
			} else if (getRequestStatus() == StatusCode.PHONE_NO_IN_USE) {
				textViewRegInfo.setVisibility(View.VISIBLE);
				textViewRegInfo.setText(getErrorMessage());
			}
			if (getRequestStatus() == StatusCode.NET_ERROR) {
				Toast.makeText(InputPhoneActivity.this, R.string.string_network_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
