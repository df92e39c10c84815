/*
 * Runs the screen where the user sets and confirms a password for the user ID passed in by the
 * code screen. Two text watchers keep the error labels and the next button in step: the password
 * must be 6 to 20 characters and the second field must equal it. On click the same checks run
 * again in order, validity first, and on success the user ID and password are sent to
 * SelectCategoryActivity, started for a result. An OK result is passed back and this screen
 * finishes, so the OK travels back through InputCodeActivity too.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;

public class InputPasswordActivity extends FragmentActivity implements View.OnClickListener, TitleBar.OnBackClickListener {
	
	// request code
	public final int REQUEST_FOR_USERDATA	= 1;
	
	// intent key
	public static String KEY_USER_ID		= "KEY_USER_ID";
	
	/**
	 * Stays null when the intent carries no extras; it is forwarded unchanged to the next screen.
	 */
	private String userId					= null;
	private EditText editTextPassword1		= null;
	private EditText editTextPassword2		= null;
	private TextView textViewErrorInfo1		= null;
	private TextView textViewErrorInfo2		= null;
	private Button buttonNext				= null;
	private TitleBar titleBar				= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_password);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			userId = bundle.getString(KEY_USER_ID);
		}
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the data with OK lets the caller receive the final result and close as well.
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	private void initDatas() {
		
	}
	
	private void initWidgets() {
		editTextPassword1 = (EditText)findViewById(R.id.editText_password_1);
		editTextPassword2 = (EditText)findViewById(R.id.editText_password_2);
		textViewErrorInfo1 = (TextView)findViewById(R.id.textView_error_info_1);
		textViewErrorInfo2 = (TextView)findViewById(R.id.textView_error_info_2);
		buttonNext = (Button)findViewById(R.id.button_next);
		titleBar = (TitleBar)findViewById(R.id.titleBar_input_password);
	}
	
	private void initWidgetsData() {
		titleBar.setTitle(R.string.login_title_input_password);
		// Error texts are set once here; the watchers only toggle their visibility.
		textViewErrorInfo1.setText(R.string.login_error_info_password_invalid);
		textViewErrorInfo1.setVisibility(View.INVISIBLE);
		textViewErrorInfo2.setText(R.string.login_error_info_password_not_same);
		textViewErrorInfo2.setVisibility(View.INVISIBLE);
		// Disabled until the first password is valid and both fields match.
		buttonNext.setEnabled(false);
	}
	
	private void initWidgetsListener() {
		buttonNext.setOnClickListener(this);
		titleBar.setOnBackClickListener(this);
		editTextPassword1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// First field: the length error tracks this field alone, and the match with the
				// second field is checked only once the length is valid.
				if (!isPasswordValid(s.toString())) {
					textViewErrorInfo1.setVisibility(View.VISIBLE);
				} else {
					textViewErrorInfo1.setVisibility(View.INVISIBLE);
					if (isPasswordSame(s.toString(), editTextPassword2.getEditableText().toString())) {
						buttonNext.setEnabled(true);
					} else {
						buttonNext.setEnabled(false);
					}
				}
			}
		});
		
		editTextPassword2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Second field: the mismatch error tracks equality with the first field, and next
				// is enabled only if the first field is also valid.
				if (!isPasswordSame(editTextPassword1.getEditableText().toString(), s.toString())) {
					textViewErrorInfo2.setVisibility(View.VISIBLE);
				} else {
					textViewErrorInfo2.setVisibility(View.INVISIBLE);
					if (isPasswordValid(editTextPassword1.getEditableText().toString())) {
						buttonNext.setEnabled(true);
					} else {
						buttonNext.setEnabled(false);
					}
				}
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		// The checks run again on click in a fixed order, and at most one error label is visible:
		// the length error wins over the mismatch error.
		if (!isPasswordValid(editTextPassword1.getEditableText().toString())) {
			textViewErrorInfo1.setVisibility(View.VISIBLE);
			textViewErrorInfo2.setVisibility(View.INVISIBLE);
			textViewErrorInfo1.setText(R.string.login_error_info_password_invalid);
		} else if (!isPasswordSame(editTextPassword1.getEditableText().toString(), editTextPassword2.getEditableText().toString())){
			textViewErrorInfo2.setVisibility(View.VISIBLE);
			textViewErrorInfo1.setVisibility(View.INVISIBLE);
			textViewErrorInfo2.setText(R.string.login_error_info_password_not_same);
		} else {
			textViewErrorInfo1.setVisibility(View.INVISIBLE);
			textViewErrorInfo2.setVisibility(View.INVISIBLE);
			Intent intentSelectCategory = new Intent(this, SelectCategoryActivity.class);
			Bundle bundle = new Bundle();
			// Literal keys; the first has the same value as KEY_USER_ID.
			bundle.putString("KEY_USER_ID", userId);
			bundle.putString("KEY_USER_PASSWORD", editTextPassword1.getEditableText().toString());
			intentSelectCategory.putExtras(bundle);
			startActivityForResult(intentSelectCategory, REQUEST_FOR_USERDATA);
		}
	}
	
	private boolean isPasswordValid(String password) {
		// Length bounds are inclusive: 5 characters fail, 6 and 20 pass, 21 fail. An empty string
		// already fails the length test.
		if (password == null || password.equals("") || password.length() < 6 || password.length() > 20) {
			return false;
		} else {
			return true;
		}
	}
	
	private boolean isPasswordSame(String password1, String password2) {
		// Exact, case-sensitive equality, with no trimming of spaces.
		return password1.equals(password2);
	}

	@Override
	public void onBackClick() {
		finish();
	}

}
