/*
 * The first test reads the alarms the app schedules at login and fires one by hand with
 * notifications off, then on. It then checks the posted reminder's text and what tapping it opens;
 * its last checks depend on the day and hour the test runs, as the receiver does. The second test
 * checks that the push client id reached the server. It then runs a local FTP server, sends the
 * push broadcast that makes the app upload its zipped log, and checks two uploads that must fail.
 */
package com.draremex.app;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draremex.app.Main.Activity.WelcomeActivity;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.util.FtpUtils;
import com.draremex.app.util.LogUtils;
import com.igexin.sdk.PushManager;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import stubserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReminderAndPushTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Keeps only alarms whose pending intent has the ELITOR_CLOCK action, so alarms the app sets
	 * for other reasons don't count.
	 */
	private List<ShadowAlarmManager.ScheduledAlarm> studyAlarms() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<ShadowAlarmManager.ScheduledAlarm>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			if ("ELITOR_CLOCK".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				alarms.add(alarm);
			}
		}
		return alarms;
	}

	private Notification reminder() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(11);
	}

	@Test
	public void studyReminderIsScheduledAtStartAndPostedWhileTheAppIsClosed() throws Exception {
		loginAsStudent();
		// With every activity finished, the alarms and receiver are shown to work while the app is
		// closed.
		host.finishAll();
		List<ShadowAlarmManager.ScheduledAlarm> alarms = studyAlarms();
		assertEquals(2, alarms.size());
		Calendar at = Calendar.getInstance();
		// Two alarms: the earlier at 9 o'clock and the later at 10, in this JVM's default time
		// zone.
		at.setTimeInMillis(Math.min(alarms.get(0).triggerAtTime, alarms.get(1).triggerAtTime));
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
		at.setTimeInMillis(Math.max(alarms.get(0).triggerAtTime, alarms.get(1).triggerAtTime));
		assertEquals(10, at.get(Calendar.HOUR_OF_DAY));

		LocalPreferencesDataCenter.saveNotificationEnable(app, false);
		// With notifications switched off in the preferences, firing the alarm posts nothing.
		alarms.get(0).operation.send();
		host.run(500);
		assertNull(reminder());

		LocalPreferencesDataCenter.saveNotificationEnable(app, true);
		alarms.get(0).operation.send();
		host.run(500);
		// The receiver sends before 10:00 (GMT+8) on any day, and later only at weekends.
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		int day = now.get(Calendar.DAY_OF_WEEK);
		// For example, at 14:00 on a Wednesday nothing is posted, and the test ends here.
		if (now.get(Calendar.HOUR_OF_DAY) > 9 && day != Calendar.SATURDAY && day != Calendar.SUNDAY) {
			assertNull(reminder());
			return;
		}
		Notification reminder = reminder();
		assertNotNull(reminder);
		// The custom view is inflated so the test can read the text the user would see.
		View shown = reminder.contentView.apply(app, null);
		String text = ((TextView) shown.findViewById(com.draremex.app.android.DraremexAcademy.R.id.tv_custom_content)).getText().toString();
		List<String> lines = new java.io.BufferedReader(new java.io.InputStreamReader(app.getAssets().open("haiyu.txt"), "UTF-8"))
				.lines().collect(java.util.stream.Collectors.toList());
		assertTrue(text.startsWith("学习提醒"));
		// The text is 学习提醒 (study reminder) followed by one whole line of the haiyu.txt asset.
		assertTrue(lines.contains(text.substring("学习提醒".length())));
		// Tapping the reminder opens the welcome screen.
		reminder.contentIntent.send();
		host.waitFor(WelcomeActivity.class, 2000);
	}

	@Test
	public void pushClientIdReachesTheServerAndALogRequestUploadsTheZippedLog() throws Exception {
		loginAsStudent();
		// The server stored the client id under user 1 when the app reported it after login.
		assertEquals(PushManager.getInstance().getClientid(app), server.pushClients.get(1));

		// An FTP server on the loopback address, port 21, with one user allowed to write in a
		// fresh temp folder.
		File ftpRoot = Files.createTempDirectory("ftp").toFile();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("example_user");
		user.setPassword("YOUR_FTP_PASSWORD");
		user.setHomeDirectory(ftpRoot.getAbsolutePath());
		user.setAuthorities(Arrays.asList(new WritePermission()));
		factory.getUserManager().save(user);
		FtpServer ftp = factory.createServer();
		ftp.start();
		try {
			Bundle extras = new Bundle();
			extras.putInt("action", 10001);
			extras.putByteArray("payload", "{\"a\":1}".getBytes("UTF-8"));
			extras.putString("taskid", "t1");
			extras.putString("messageid", "m1");
			// The intent's action is PushManager.ACTION plus the package name, and it is aimed at
			// this package only.
			app.sendBroadcast(new Intent(PushManager.ACTION + app.getPackageName()).setPackage(app.getPackageName()).putExtras(extras));
			host.play(3000);
			File dir = new File(ftpRoot, LogUtils.getRemotePath(app));
			assertTrue(dir.isDirectory());
			File[] uploaded = dir.listFiles();
			assertEquals(1, uploaded.length);
			// The log arrives as one zip in the remote path, named from "1_" and encrypted.
			assertTrue(uploaded[0].getName().startsWith("1_"));
			assertTrue(new net.lingala.zip4j.ZipFile(uploaded[0]).isEncrypted());
			// An upload the server does not store is a failure: into a folder that can't be
			// entered, or for an account without the right to write.
			assertFalse(FtpUtils.ftpUpload(uploaded[0].getPath(), "again.zip", "no/such/folder"));
			BaseUser reader = new BaseUser();
			reader.setName("example_user");
			reader.setPassword("YOUR_FTP_PASSWORD");
			reader.setHomeDirectory(ftpRoot.getAbsolutePath());
			// A user saved under the same name replaces the first and has no write permission, so
			// the next upload is refused.
			factory.getUserManager().save(reader);
			assertFalse(FtpUtils.ftpUpload(uploaded[0].getPath(), "again.zip", LogUtils.getRemotePath(app)));
		} finally {
			// Stopped in finally so that port 21 is free for later tests even when an assertion
			// fails.
			ftp.stop();
		}
	}
}
