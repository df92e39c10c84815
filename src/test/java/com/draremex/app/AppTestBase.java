/*
 * Base class for end-to-end tests that drive the whole app under Robolectric against a local
 * AcademyServer, one fresh server per test, started before it and stopped after it. The helpers
 * build on one another: openLogin walks the intro to the login screen, typeLogin fills in and
 * submits that screen, and loginAsStudent chains both and waits for the main screen. startAgain
 * swaps in a new AppHost, so subclasses must read the host field again after calling it rather
 * than keep an earlier one.
 */
package com.draremex.app;

import android.widget.EditText;

import com.draremex.app.Main.Activity.MainActivity;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.LoginActivity;
import com.draremex.app.android.DraremexAcademy.R;
import com.ontsoft.app.Navigation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import stubserver.FreshProcessRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AcademyServer;
import stubserver.AppHost;

/** Runs the app from its launcher against the replacement server. */
@RunWith(FreshProcessRunner.class)
public abstract class AppTestBase {

	protected AcademyServer server;
	/**
	 * Replaced by startAgain. stopApp finishes only the host held here when the test ends.
	 */
	protected AppHost host = new AppHost();

	@Before
	public void startServer() throws Exception {
		// A new server for every test, so state set by one test, such as bookings or stops, never
		// reaches the next.
		server = new AcademyServer();
		server.start();
	}

	@After
	public void stopApp() {
		// Activities are finished before the server goes down.
		host.finishAll();
		server.stop();
	}

	/** First launch: through the intro to the login screen. */
	protected LoginActivity openLogin() {
		host.launch();
		NavigationActivity intro = host.waitFor(NavigationActivity.class, 5000);
		// The intro has two pages to turn before its start button appears. The taps go by the
		// visible text, so the order matters.
		AppHost.click(intro, "下一页");
		AppHost.click(intro, "下一页");
		AppHost.click(intro, "开始使用");
		return host.waitFor(LoginActivity.class, 2000);
	}

	protected void typeLogin(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.editText_user_name)).setText(user);
		((EditText) login.findViewById(R.id.editText_user_password)).setText(password);
		login.findViewById(R.id.button_login).performClick();
		// Gives the login request a second to answer, so callers can read the toast or wait for
		// the next screen at once.
		host.run(1000);
	}

	/** Logs the test student in from a first launch and returns the main screen. */
	protected MainActivity loginAsStudent() {
		typeLogin(openLogin(), "13800000001", "123456");
		MainActivity main = host.waitFor(MainActivity.class, 10000);
		// The extra two seconds let the main screen's first loads finish before tests read its
		// texts.
		host.run(2000);
		return main;
	}

	/** A later start of the app: it logs in with the saved account and shows the main screen. */
	protected MainActivity startAgain() {
		host.finishAll();
		// A fresh host starts the app with no activities left from the earlier run, as a real
		// later launch would.
		host = new AppHost();
		host.launch();
		return host.waitFor(MainActivity.class, 10000);
	}

	protected static String toast() {
		// Gives the latest toast of the run, so it can be one from an earlier step if no new toast
		// has appeared.
		return ShadowToast.getTextOfLatestToast();
	}
}
