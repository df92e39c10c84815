/*
 * Schedules two daily repeating broadcasts of action ELITOR_CLOCK, at 9:00 and 10:00 today in the
 * device's time zone, each through its own LocalAlarm.
 */
package com.draremex.alarm;

import android.app.AlarmManager;
import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

public class InitAlarm {
	public static boolean isRun;
	
	public static void initLocalAlarm(Context context) {
		Calendar clock9 = Calendar.getInstance(Locale.getDefault());
		clock9.setTimeInMillis(System.currentTimeMillis());
		// Only the time of day is replaced, so the date stays today; an hour already past makes
		// AlarmManager fire once right away.
		clock9.set(Calendar.HOUR_OF_DAY, 9);
		clock9.set(Calendar.MINUTE, 0);
		clock9.set(Calendar.SECOND, 0);
		clock9.set(Calendar.MILLISECOND, 0);
		  //获得上午9点的时间
		long clock9time = clock9.getTimeInMillis();
		
		Calendar clock10 = Calendar.getInstance(Locale.getDefault());
		clock10.setTimeInMillis(System.currentTimeMillis());
		clock10.set(Calendar.HOUR_OF_DAY, 10);
		clock10.set(Calendar.MINUTE, 0);
		clock10.set(Calendar.SECOND, 0);
		clock10.set(Calendar.MILLISECOND, 0);
		  //获得上午10点的时间
		long clock10time = clock10.getTimeInMillis();
		
		LocalAlarm alarm = new LocalAlarm(context);
		alarm.setAlarm("ELITOR_CLOCK", 1);
		alarm.start(clock9time, AlarmManager.INTERVAL_DAY);//设定定时任务
		
		LocalAlarm localalarm = new LocalAlarm(context);
		// Request codes 1 and 2 keep the two PendingIntents distinct, so this alarm does not
		// replace the 9:00 one.
		localalarm.setAlarm("ELITOR_CLOCK", 2);
		localalarm.start(clock10time, AlarmManager.INTERVAL_DAY);//设定定时任务
	}
}
