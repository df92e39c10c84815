/*
 * Tests app start: the first launch through the intro and login, a later launch with the saved
 * account, an offline start with and without a cached user, the login screen's errors, and binding
 * a real phone number to a placeholder account.
 */
package com.draremex.app;

import android.net.ConnectivityManager;
import android.widget.EditText;

import com.draremex.Data.Greenrobot.DraremexDao.DraremexLocalDataManager;
import com.draremex.app.Main.Activity.MainActivity;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.LoginActivity;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.VerifyPhoneActivity;

import org.junit.Test;

import stubserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstLaunchGoesThroughIntroAndLoginToMain() {
		MainActivity main = loginAsStudent();
		assertTrue(AppHost.texts(main).contains("会计从业资格"));
		assertTrue(AppHost.texts(main).contains("会计基础精讲班"));
	}

	@Test
	public void nextLaunchLogsInWithTheSavedAccount() {
		loginAsStudent();
		// A second host launches the app again. The saved account leads straight to the main
		// screen with no login.
		AppHost again = new AppHost();
		again.launch();
		again.waitFor(MainActivity.class, 10000);
	}

	@Test
	public void offlineLaunchGoesOnWithTheCachedSessionKeyOrAsksForTheLogin() throws Exception {
		loginAsStudent();
		server.stop();
		MainActivity main = startAgain();
		// The server is down, so the restart goes on in offline mode using the cached session.
		assertEquals("网络不可用，进入离线模式", toast());
		// Without a cached session key the login screen opens; its login reaches the main screen.
		DraremexLocalDataManager.getInstance(main, 1).removeAllUser();
		host.finishAll();
		host = new AppHost();
		host.launch();
		LoginActivity login = host.waitFor(LoginActivity.class, 10000);
		// The server returns only after the login screen is up, so the launch itself was offline.
		server.start();
		typeLogin(login, "13800000001", "123456");
		host.waitFor(MainActivity.class, 10000);
	}

	@Test
	public void loginScreenRefusesEmptyFieldsAndShowsTheServersMessage() {
		LoginActivity login = openLogin();
		typeLogin(login, "", "123456");
		assertEquals("请输入用户名", toast());
		typeLogin(login, "13800000001", "");
		assertEquals("请输入密码", toast());
		typeLogin(login, "13800000001", "000000");
		assertEquals("密码错误", toast());
		typeLogin(login, "13999999999", "123456");
		assertEquals("该账号尚未注册", toast());
		// The server now answers with an HTML error page instead of data. The app shows a generic
		// error and stays on the login screen.
		server.errorPage = "<html><body>502 Bad Gateway</body></html>";
		typeLogin(login, "13800000001", "123456");
		assertEquals("GetData Error!", toast());
		assertTrue(host.foreground() instanceof LoginActivity);
	}

	@Test
	public void placeholderNumberMustBindARealPhoneBeforeLoginCompletes() {
		// Logging in with this number leads to phone verification instead of the main screen.
		typeLogin(openLogin(), "11110000002", "654321");
		VerifyPhoneActivity verify = host.waitFor(VerifyPhoneActivity.class, 5000);
		((EditText) verify.findViewById(R.id.ed_phone)).setText("13900000009");
		verify.findViewById(R.id.cb_get_code).performClick();
		host.run(2000);
		// The code the server recorded as sent to this number.
		String code = server.smsCode("13900000009");
		assertNotNull(code);
		// Once the countdown is over the number can be changed; the code does not bind another one.
		host.run(60000);
		((EditText) verify.findViewById(R.id.ed_phone)).setText("13900000008");
		((EditText) verify.findViewById(R.id.ed_code)).setText(code);
		verify.findViewById(R.id.button_confirm).performClick();
		host.run(1000);
		assertEquals("验证码错误", toast());
		// The code sent to one number does not bind another, so no user exists for it.
		assertNull(server.user("13900000008"));
		((EditText) verify.findViewById(R.id.ed_phone)).setText("13900000009");
		verify.findViewById(R.id.cb_get_code).performClick();
		host.run(2000);
		code = server.smsCode("13900000009");
		((EditText) verify.findViewById(R.id.ed_code)).setText(code);
		verify.findViewById(R.id.button_confirm).performClick();
		host.waitFor(MainActivity.class, 10000);
		// The placeholder account, uid 2, now belongs to the verified number.
		assertEquals(2, server.user("13900000009").get("uid").getAsInt());
	}
}
