/*
 * Broadcast receiver that, unless InitAlarm.isRun is set, builds a notification from a random line
 * of a text file copied from assets to external storage. It shows the notification only when the
 * notification setting is enabled, and the hour and weekday in GMT+8 decide whether it goes out.
 * From 10 o'clock on it goes out only on Saturday or Sunday; before 10 it goes out on any day.
 * Each notification shown calls updateshare, which counts calls in the "Logintime" preferences
 * and, once the count passes 7, shows a second notification.
 */
package com.draremex.app.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.alarm.InitAlarm;
import com.draremex.alarm.notifi.NotifiMamager;
import com.draremex.alarm.uitl.ReadSelectedLine;
import com.draremex.app.Main.Activity.WelcomeActivity;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.android.DraremexAcademy.R;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

public class AlermReceiver extends BroadcastReceiver {

	private static final String TAG = "AlermReceiver";

	private String info;
	private String ticker;
	private Intent intent;
	private SharedPreferences share;
	private boolean isweekday = false;
	private final String HYPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/draremex/haiyu.txt";

	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		Logs.d(TAG, "onReceive " + InitAlarm.isRun);
		if (!InitAlarm.isRun) {
			NotifiMamager mf = new NotifiMamager(context);

			int line = 1;
			double d = Math.random() * 79;
			int settext = (int) d + line;

			ReadSelectedLine.copyApkFromAssets(context, "haiyu.txt", HYPATH);
			File hyFile = new File(HYPATH);

			try {
				// On IOException the stack trace is printed and info keeps whatever it held
				// before, so the notification goes out without a freshly read line.
				info = context.getResources().getString(R.string.haiyu)
						+ ReadSelectedLine.readAppointedLineNumber(hyFile, settext);
			} catch (IOException e) {

				e.printStackTrace();
			}

			share = context.getSharedPreferences("Logintime", 0);

			ticker = context.getResources().getString(R.string.haiyuticker);

			Calendar c = Calendar.getInstance();
			// Hour and weekday are taken in GMT+8 whatever the device zone; for example 10:30 on a
			// Saturday there reaches the weekend branch, while 10:30 on a Wednesday shows nothing.
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			int now_hour = c.get(Calendar.HOUR_OF_DAY);

			//10点后，逢周末发
			if (now_hour > 9) {
				Logs.d(TAG, "周末10点推送 " + now_hour);
				int weekDay = c.get(Calendar.DAY_OF_WEEK);
				switch (weekDay) {
				case Calendar.SUNDAY:
				case Calendar.SATURDAY:
					isweekday = true;
					break;
				default:
					break;
				}
				if (isweekday) {
					boolean enableNotification = LocalPreferencesDataCenter.getNotificationEnable(context);
					if (enableNotification) {
						intent = new Intent(context, WelcomeActivity.class);
						mf.setIntent(intent);

						mf.showNotify_Haiyu(info, ticker, R.drawable.icon_draremex2, R.drawable.icon_draremex2, !InitAlarm.isRun, 11);
						updateshare(context);
					}
				}
			} else {
				//工作日9点推送
				Logs.d(TAG, "工作日9点推送 " + now_hour);
				boolean enableNotification = LocalPreferencesDataCenter.getNotificationEnable(context);
				if (enableNotification) {

					intent = new Intent(context, WelcomeActivity.class);
					mf.setIntent(intent);

					mf.showNotify_Haiyu(info, ticker, R.drawable.icon_draremex2, R.drawable.icon_draremex2, !InitAlarm.isRun, 11);
					updateshare(context);
				}
			}

		}
	}

	/**
	 * Reads the "day" counter, which is 1 when absent. While it is 7 or less it is incremented;
	 * once it exceeds 7, a notification with id 12 and the nologin_tuisong text is shown and the
	 * counter is left as is, so every later call shows it again. From the default, seven calls
	 * raise it to 8 and the eighth call shows the notification.
	 */
	public void updateshare(Context context) {

		share = context.getSharedPreferences("Logintime", 0);

		int day = share.getInt("day", 1);

		if (day > 7) {

			NotifiMamager mf = new NotifiMamager(context);

			intent = new Intent(context, WelcomeActivity.class);
			mf.setIntent(intent);

			info = context.getResources().getString(R.string.nologin_tuisong);
			ticker = context.getResources().getString(R.string.haiyuticker);

			mf.showNotify_Haiyu(info, ticker, R.drawable.icon_draremex2, R.drawable.icon_draremex2, true, 12);
		} else {
			SharedPreferences.Editor editor = share.edit();
			editor.putInt("day", day + 1);
			editor.commit();
		}
	}

}
