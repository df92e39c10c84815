/*
 * Tests the live tab: lives listed by day, booking with a reminder alarm, the reminder service
 * when a live is cancelled or the server is out of reach, clearing of the failed-load hint, and
 * joining on mobile data. Before each test the default time zone is set so the phone clock reads
 * 10:00. An alarm is fired by sending its PendingIntent, which runs LiveNotificationService, and
 * the test then reads the notification it posted.
 */
package com.draremex.app;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.draremex.Data.Greenrobot.DraremexDao.Live;
import com.draremex.app.Live.Activity.LivePlayActivity;
import com.draremex.app.Live.Service.LiveNotificationService;
import com.draremex.app.Main.Activity.MainActivity;
import com.draremex.app.Video.Activity.SelectCategoryActivity;
import com.draremex.app.android.DraremexAcademy.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveTest extends AppTestBase {

	/**
	 * The app sorts lives into days by the phone's clock, and the data puts them 5 and 120 minutes
	 * from now and a day later: the phone is in a zone where it is 10:00 now, so they fall on two days.
	 */
	@Before
	public void phoneClockAtTen() {
		long hour = 3600000L;
		// Worked example: at 15:00 UTC, 46h minus 15h is 31h, mod 24h is 7h, and minus 12h gives
		// −5h, so local time is 10:00. The result always lies between −12h and +12h.
		long offset = (46 * hour - System.currentTimeMillis() % (24 * hour)) % (24 * hour) - 12 * hour;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "phone"));
	}

	private MainActivity openLives() {
		MainActivity main = loginAsStudent();
		AppHost.click(main, "直播");
		host.run(3000);
		return main;
	}

	/** Taps the Book / Join button of the live card in front. */
	private void tapLiveButton(MainActivity main, String live) {
		// Finds the card by the live's title and taps its button area.
		View card = AppHost.row(main, live);
		card.findViewById(R.id.relativelayout_live).performClick();
		host.run(1000);
	}

	private NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The alarm set for the live reminder service. */
	private ShadowAlarmManager.ScheduledAlarm alarm() {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			android.content.ComponentName target = shadowOf(alarm.operation).getSavedIntent().getComponent();
			if (target != null && LiveNotificationService.class.getName().equals(target.getClassName())) {
				return alarm;
			}
		}
		return null;
	}

	@Test
	public void liveTabShowsTheCategorysLivesByDay() {
		List<String> texts = AppHost.texts(openLives());
		assertTrue(texts.contains("会计基础串讲"));
		assertTrue(texts.contains("法规答疑"));
		assertTrue(texts.contains("查看原因"));
		assertTrue(texts.contains("1/2"));
	}

	/** Opens the live tab and books 会计要素精讲, a live of the second day. */
	private MainActivity bookTheSecondDaysLive() {
		MainActivity main = openLives();
		AppHost.click(main, texts2ndDay(main));
		host.run(1000);
		tapLiveButton(main, "会计要素精讲");
		return main;
	}

	@Test
	public void bookedLiveIsRemindedTenMinutesBeforeAndTheReminderOpensIt() throws Exception {
		bookTheSecondDaysLive();
		assertEquals("预约成功，开课前10分钟提醒您", toast());
		host.play(500);
		// The server holds a booking for user 1 and live 3.
		assertTrue(server.booked(1, 3));
		ShadowAlarmManager.ScheduledAlarm alarm = alarm();
		assertNotNull(alarm);
		Live booked = (Live) shadowOf(alarm.operation).getSavedIntent().getSerializableExtra(LiveNotificationService.LIVE_DATA);
		// The alarm fires exactly ten minutes before the live starts, as read from the Live
		// carried in its intent.
		assertEquals(booked.getStartTime() - 10 * 60 * 1000, alarm.triggerAtTime);
		alarm.operation.send();
		host.run(2000);
		// The reminder is looked up under 3, the same number as the booked live.
		Notification reminder = shadowOf(notifications()).getNotification(3);
		assertNotNull(reminder);
		// Sending the reminder's intent opens the live page on that live's room.
		reminder.contentIntent.send();
		LivePlayActivity live = host.waitFor(LivePlayActivity.class, 3000);
		assertEquals("http://live.academy.example/room/3",
				shadowOf((WebView) live.findViewById(R.id.webView_live)).getLastLoadedUrl());
	}

	@Test
	public void liveCancelledAfterBookingPostsNoReminder() throws Exception {
		bookTheSecondDaysLive();
		server.cancelLive(3, "改期");
		alarm().operation.send();
		host.run(2000);
		// The alarm started the service once; it posted nothing and stopped itself.
		assertEquals(1, host.services.size());
		assertEquals(0, shadowOf(notifications()).size());
		assertTrue(shadowOf(host.services.get(0)).isStoppedBySelf());
	}

	@Test
	public void reminderOfALiveCalledOffWhileTheServerIsOutOfReachSaysSo() throws Exception {
		bookTheSecondDaysLive();
		host.play(500);
		server.cancelLive(3, "改期");
		// A later start loads the lives with the one called off; then the server can't be reached.
		MainActivity main = startAgain();
		AppHost.click(main, "直播");
		host.run(3000);
		// The server goes down only after the restart has loaded the cancelled live, so the
		// reminder must rely on what was loaded.
		server.stop();
		alarm().operation.send();
		host.run(2000);
		Notification reminder = shadowOf(notifications()).getNotification(3);
		assertEquals("直播已取消", shadowOf(reminder).getContentTitle().toString());
	}

	@Test
	public void failedLoadHintGoesWhenAnotherCategoryLoads() throws Exception {
		MainActivity main = loginAsStudent();
		server.stop();
		AppHost.click(main, "直播");
		host.run(3000);
		assertTrue(AppHost.texts(main).contains("数据加载失败，点击刷新"));
		server.start();
		// Choosing another category reloads the lives, and the earlier failure hint must not
		// remain.
		AppHost.click(main, "课程");
		host.run(1000);
		AppHost.click(main, "会计从业资格");
		AppHost.click(host.waitFor(SelectCategoryActivity.class, 2000), "初级会计职称");
		host.waitFor(MainActivity.class, 2000);
		host.run(2000);
		AppHost.click(main, "直播");
		host.run(3000);
		assertFalse(AppHost.texts(main).contains("数据加载失败，点击刷新"));
	}

	@Test
	public void joinOnMobileDataAsksFirstThenOpensTheLive() {
		MainActivity main = openLives();
		// On mobile data, joining first asks for confirmation; the positive button opens the room.
		AppHost.network(ConnectivityManager.TYPE_MOBILE);
		host.play(700);
		tapLiveButton(main, "会计基础串讲");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		LivePlayActivity live = host.waitFor(LivePlayActivity.class, 3000);
		assertEquals("http://live.academy.example/room/1",
				shadowOf((WebView) live.findViewById(R.id.webView_live)).getLastLoadedUrl());
	}

	/** The second day tab's title. */
	private String texts2ndDay(MainActivity main) {
		List<String> texts = AppHost.texts(main);
		for (String t : texts) {
			// Treats texts.get(1) as the first day's tab. The first other text ending in 日 is
			// taken as the second day, and the method throws if there is none.
			if (t.endsWith("日") && !t.equals(texts.get(1))) {
				return t;
			}
		}
		throw new AssertionError("no second day in " + texts);
	}
}
