/*
 * Registration tests drive the sign-up screens in order: phone (with the image code and the
 * privacy box), SMS code, password twice, then category, ending on the main screen. The SMS code
 * the phone would get is read from the server. The tests also check the error text each screen
 * shows for a used number, a wrong code and passwords that differ. Two more tests open the privacy
 * page and the password reset page, calling the reset page's script bridge by reflection.
 */
package com.draremex.app;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draremex.app.Main.Activity.MainActivity;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.InputCodeActivity;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.InputPasswordActivity;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.InputPhoneActivity;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.LoginActivity;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.PrivatyActivity;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.ResetPasswordWebViewActivity;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.SelectCategoryActivity;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.util.Code;

import org.junit.Test;

import stubserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends AppTestBase {

	/**
	 * Fills the first screen and presses next. The image code is read from the app's own Code
	 * instance, so it matches what the screen asks for.
	 */
	private InputPhoneActivity enterPhone(LoginActivity login, String phone) {
		login.findViewById(R.id.button_to_reg).performClick();
		InputPhoneActivity input = host.waitFor(InputPhoneActivity.class, 2000);
		((EditText) input.findViewById(R.id.editText_phone)).setText(phone);
		((EditText) input.findViewById(R.id.editText_code)).setText(Code.getInstance().getCode());
		((CheckBox) input.findViewById(R.id.checkBox_privacy_policy)).setChecked(true);
		input.findViewById(R.id.button_next).performClick();
		host.run(1000);
		return input;
	}

	private InputCodeActivity askCode(String phone) {
		InputCodeActivity code = host.waitFor(InputCodeActivity.class, 3000);
		// Pressing reget makes the app ask the server for an SMS code, which the server keeps so
		// the test can read it.
		code.findViewById(R.id.button_reget_code).performClick();
		host.run(1000);
		return code;
	}

	private void next(Activity a) {
		a.findViewById(R.id.button_next).performClick();
		host.run(1000);
	}

	@Test
	public void newNumberRegistersInFourStepsAndLandsOnMain() {
		enterPhone(openLogin(), "13700000003");
		InputCodeActivity code = askCode("13700000003");
		((EditText) code.findViewById(R.id.editText_input_code)).setText(server.smsCode("13700000003"));
		next(code);
		InputPasswordActivity password = host.waitFor(InputPasswordActivity.class, 2000);
		((EditText) password.findViewById(R.id.editText_password_1)).setText("abc+12345");
		((EditText) password.findViewById(R.id.editText_password_2)).setText("abc+12345");
		next(password);
		SelectCategoryActivity category = host.waitFor(SelectCategoryActivity.class, 3000);
		host.run(1000);
		AppHost.click(category, "初级会计职称");
		category.findViewById(R.id.button_finish).performClick();
		MainActivity main = host.waitFor(MainActivity.class, 10000);
		host.run(2000);
		assertTrue(AppHost.texts(main).contains("初级会计职称"));
		// The plus sign reached the server intact: the stored password is "abc+12345", with no
		// space where the plus was.
		assertEquals("abc+12345", server.user("13700000003").get("password").getAsString());
		// With no nickname the Me tab shows the e-mail without its domain.
		AppHost.click(main, "我");
		host.run(1000);
		// The server sets a new user's e-mail to the number at its own domain, so dropping the
		// domain leaves 13700000003.
		assertTrue(AppHost.texts(main).contains("13700000003"));
		// The next start logs in with the same password.
		startAgain();
	}

	@Test
	public void registrationRefusesUsedNumberWrongCodeAndDifferentPasswords() {
		LoginActivity login = openLogin();
		InputPhoneActivity input = enterPhone(login, "13800000001");
		// 13800000001 already has an account, so the first screen shows that the number is
		// registered and goes no further.
		assertEquals("该手机号已注册", ((TextView) input.findViewById(R.id.textView_reg_info)).getText().toString());

		// Closes the phone screen so that the next enterPhone starts again from the login screen.
		input.finish();
		host.run(500);
		enterPhone(login, "13700000004");
		InputCodeActivity code = askCode("13700000004");
		// Whichever of 111111 and 222222 differs from this real code is sure to be wrong.
		String sms = server.smsCode("13700000004");
		((EditText) code.findViewById(R.id.editText_input_code)).setText(sms.equals("111111") ? "222222" : "111111");
		next(code);
		// 验证码不正确 means the code is wrong; the code screen stays open for a retry.
		assertEquals("验证码不正确", ((TextView) code.findViewById(R.id.textView_code_info)).getText().toString());

		((EditText) code.findViewById(R.id.editText_input_code)).setText(sms);
		next(code);
		InputPasswordActivity password = host.waitFor(InputPasswordActivity.class, 2000);
		((EditText) password.findViewById(R.id.editText_password_1)).setText("abc12345");
		((EditText) password.findViewById(R.id.editText_password_2)).setText("abc12346");
		next(password);
		// The two passwords differ only in their last digit, so the second field shows the
		// mismatch message and the password screen stays in front.
		assertEquals("两次输入的密码不一致",
				((TextView) password.findViewById(R.id.textView_error_info_2)).getText().toString());
		assertTrue(host.foreground() instanceof InputPasswordActivity);
	}

	@Test
	public void privacyPageOpensTheAgreement() {
		openLogin().findViewById(R.id.button_to_reg).performClick();
		InputPhoneActivity input = host.waitFor(InputPhoneActivity.class, 2000);
		input.findViewById(R.id.button_privacy_policy).performClick();
		PrivatyActivity privacy = host.waitFor(PrivatyActivity.class, 2000);
		// 隐私条款 is the privacy terms title.
		assertTrue(AppHost.texts(privacy).contains("隐私条款"));
		assertEquals("http://portal.example/help/agreement_m.html",
				shadowOf((WebView) privacy.findViewById(R.id.webView_privaty)).getLastLoadedUrl());
	}

	@Test
	public void passwordResetPageReturnsThePhoneToLogin() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.button_to_forget_password).performClick();
		ResetPasswordWebViewActivity reset = host.waitFor(ResetPasswordWebViewActivity.class, 2000);
		// The object the page's script calls under that name; the test calls it directly, as the
		// page would after a successful reset.
		Object bridge = shadowOf((WebView) reset.findViewById(R.id.webView_privaty)).getJavascriptInterface("Draremex");
		java.lang.reflect.Method method = bridge.getClass().getMethod("resetUserPassword", String.class);
		// setAccessible lets the call through even when the bridge's class is not public.
		method.setAccessible(true);
		method.invoke(bridge, "13800000001");
		host.waitFor(LoginActivity.class, 2000);
		// The login screen now holds the number passed to the bridge, and a toast says the reset
		// worked.
		assertEquals("13800000001", ((EditText) login.findViewById(R.id.editText_user_name)).getText().toString());
		assertEquals("密码重置成功，请重新登录", toast());
	}
}
