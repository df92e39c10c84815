package com.draremex.app;

import android.widget.EditText;

import com.draremex.app.Main.Activity.MainActivity;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.LoginActivity;
import com.draremex.app.android.DraremexAcademy.R;
import com.ontsoft.app.Navigation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AcademyServer;
import stubserver.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private AcademyServer server;
	private final AppHost host = new AppHost();

	@Before
	public void setUp() throws Exception {
		server = new AcademyServer();
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void firstLaunchGoesThroughIntroAndLoginToMain() {
		host.launch();
		NavigationActivity intro = host.waitFor(NavigationActivity.class, 5000);
		AppHost.click(intro, "下一页");
		AppHost.click(intro, "下一页");
		AppHost.click(intro, "开始使用");
		LoginActivity login = host.waitFor(LoginActivity.class, 2000);
		((EditText) login.findViewById(R.id.editText_user_name)).setText("13800000001");
		((EditText) login.findViewById(R.id.editText_user_password)).setText("123456");
		login.findViewById(R.id.button_login).performClick();
		MainActivity main = host.waitFor(MainActivity.class, 10000);
		assertTrue(main != null);
	}
}
