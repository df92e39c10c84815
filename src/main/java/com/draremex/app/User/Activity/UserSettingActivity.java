/*
 * The settings screen. Three check boxes mirror flags in LocalPreferencesDataCenter, and every
 * change is written back at once. The logout button starts LogoutTask. That task tells the server
 * in the background, then clears local login data on the UI thread and finishes with a result that
 * tells the caller a logout happened. isInUserSetting is a process-wide flag that is true only
 * while the screen is in the foreground.
 */
package com.draremex.app.User.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.app.Main.Activity.BaseActivity;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Main.Fragment.UserCenterFragment;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;

/**
 * 设置：移动网络下播放与下载、消息通知，以及退出登录
 */
public class UserSettingActivity extends BaseActivity implements TitleBar.OnBackClickListener,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * 设置页面是否正在显示
	 */
	public static boolean isInUserSetting;

	/**
	 * These fields let onCheckedChanged tell by identity which box changed.
	 */
	private CheckBox cb_use_in_3g;
	private CheckBox cb_use_in_3g_download_subject;
	private CheckBox cb_notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting_main);
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar_user_setting);
		titleBar.setTitle(R.string.user_setting_title);
		titleBar.setOnBackClickListener(this);
		cb_use_in_3g = (CheckBox) findViewById(R.id.cb_use_in_3g);
		cb_use_in_3g_download_subject = (CheckBox) findViewById(R.id.cb_use_in_3g_download_subject);
		cb_notification = (CheckBox) findViewById(R.id.cb_notification);
		// The saved states are applied before the listeners are attached, so this initial
		// setChecked triggers no writes back to preferences.
		cb_use_in_3g.setChecked(LocalPreferencesDataCenter.getUseIn3GEnable(this));
		cb_use_in_3g_download_subject.setChecked(LocalPreferencesDataCenter.getUseIn3GDownloadSubjectEnable(this));
		cb_notification.setChecked(LocalPreferencesDataCenter.getNotificationEnable(this));
		cb_use_in_3g.setOnCheckedChangeListener(this);
		cb_use_in_3g_download_subject.setOnCheckedChangeListener(this);
		cb_notification.setOnCheckedChangeListener(this);
		((Button) findViewById(R.id.button_logout)).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set in onResume and cleared in onPause, so the flag covers exactly the time the screen
		// is in the foreground.
		isInUserSetting = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isInUserSetting = false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The boxes are told apart by reference, and each one writes its own preference with the
		// new state.
		if (buttonView == cb_use_in_3g) {
			LocalPreferencesDataCenter.saveUseIn3GEnable(this, isChecked);
		} else if (buttonView == cb_use_in_3g_download_subject) {
			LocalPreferencesDataCenter.setUseIn3GDownloadSubjectEnable(this, isChecked);
		} else if (buttonView == cb_notification) {
			LocalPreferencesDataCenter.saveNotificationEnable(this, isChecked);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the logout button is registered with this listener, so every click here is a
		// logout.
		new LogoutTask().execute();
	}

	@Override
	public void onBackClick() {
		finish();
	}

	/**
	 * 通知服务器退出，清除本地登录信息，返回退出命令
	 */
	private class LogoutTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Read once on the UI thread when the task is created, so the server call and the local
		 * logout use the same uid.
		 */
		private final int uid = DataCenter.getUid(UserSettingActivity.this);

		@Override
		protected Void doInBackground(Void... params) {
			// The server's reply is not checked, so onPostExecute logs out locally in every case
			// where this returns.
			new DraremexWebDataManager(getApplicationContext(), uid).userLogout(uid);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Clears local login data on the UI thread after the server call. Then RESULT_OK with
			// the LOGOUT ordinal under KEY_USER_COMMOND lets the calling screen react before this
			// screen finishes.
			DataCenter.logout(UserSettingActivity.this, uid);
			Intent intent = new Intent();
			intent.putExtra(UserCenterFragment.KEY_USER_COMMOND, UserCenterFragment.USER_COMMOND.LOGOUT.ordinal());
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
