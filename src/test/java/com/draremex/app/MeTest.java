/*
 * These tests log in as the student, open the Me tab and tap items by their visible text. They
 * then check the screens, saved preferences and server state that follow. The update test sets the
 * analytics config and the update flag before login, because the update check only shows after it.
 */
package com.draremex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.draremex.app.Main.Activity.MainActivity;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.User.Activity.UserSettingActivity;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.LoginActivity;
import com.draremex.app.android.DraremexAcademy.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackActivity;
import com.umeng.fb.fragment.FeedbackFragment;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateDialogActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTestBase {

	/**
	 * Taps the tab labelled 我 (Me) and lets 1.5 s of app time pass so its data can load.
	 */
	private MainActivity openMe() {
		MainActivity main = loginAsStudent();
		AppHost.click(main, "我");
		host.play(1500);
		return main;
	}

	@Test
	public void meTabShowsNicknameVipBadgeAndTheServersAvatar() {
		MainActivity main = openMe();
		assertTrue(AppHost.texts(main).contains("小明"));
		assertEquals(R.drawable.center_icon_vip,
				shadowOf(main.findViewById(R.id.textView_user_center_vip).getBackground()).getCreatedFromResId());
		ImageView avatar = (ImageView) main.findViewById(R.id.imageView_user_center_avatar);
		// The avatar holds a decoded bitmap 32 pixels wide, which is the picture this test expects
		// from the server.
		assertEquals(32, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void feedbackOpensWithTheUserSet() {
		AppHost.click(openMe(), "意见反馈");
		FeedbackActivity feedback = host.waitFor(FeedbackActivity.class, 2000);
		// The feedback screen was given data that starts with the student's number and a comma,
		// and it shows that same text.
		assertTrue(FeedbackFragment.data.startsWith("13800000001,"));
		assertTrue(AppHost.texts(feedback).contains(FeedbackFragment.data));
	}

	@Test
	public void settingsChangeThePreferencesAndLogoutLeadsBackToLogin() {
		loginAsStudent();
		// A later start logs in again with the saved account; logout ends every session.
		MainActivity main = startAgain();
		AppHost.click(main, "我");
		host.play(1500);
		AppHost.click(main, "设置");
		UserSettingActivity settings = host.waitFor(UserSettingActivity.class, 2000);
		assertTrue(UserSettingActivity.isInUserSetting);
		((CheckBox) settings.findViewById(R.id.cb_use_in_3g)).performClick();
		((CheckBox) settings.findViewById(R.id.cb_notification)).performClick();
		// Each click flips a box, so these asserts show that 3G use was off and notifications were
		// on before.
		assertTrue(LocalPreferencesDataCenter.getUseIn3GEnable(settings));
		assertFalse(LocalPreferencesDataCenter.getNotificationEnable(settings));
		AppHost.click(settings, "退出登录");
		host.waitFor(LoginActivity.class, 5000);
		// After logout the saved user info has no second entry, and the server holds no session
		// for user 1, not even the one from the first login.
		assertNull(DataCenter.getUserInfo(settings)[1]);
		assertFalse(server.loggedIn(1));
	}

	@Test
	public void listedVersionIsForcedToUpdateAndExitClosesTheApp() {
		MobclickAgent.setConfigParam("forceUpdateVersions", "2.1.0,2.2.0");
		UmengUpdateAgent.setUpdateAvailable(true);
		typeLogin(openLogin(), "13800000001", "123456");
		UpdateDialogActivity update = host.waitFor(UpdateDialogActivity.class, 10000);
		// 以后再说 declines the update; for a listed version this brings up the forced dialog.
		AppHost.click(update, "以后再说");
		host.run(500);
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(forced.isShowing());
		// The forced dialog can't be dismissed; its message says the version is no longer usable
		// and asks for an update.
		assertFalse(shadowOf(forced).isCancelable());
		assertEquals("当前版本已停止使用，请更新到最新版本。", shadowOf(forced).getMessage().toString());
		forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.run(500);
		// The negative button closes the app, leaving no activity in the foreground.
		assertNull(host.foreground());
	}
}
