package com.draremex.alarm;

import android.app.AlarmManager;
import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

public class InitAlarm {
	public static boolean isRun;
	
	public static void initLocalAlarm(Context context) {
		Calendar nowCalender = Calendar.getInstance(Locale.getDefault());
		  //获得系统时间
		long time = nowCalender.getTimeInMillis();
		Calendar a6Calender = Calendar.getInstance(Locale.getDefault());
		a6Calender.setTimeInMillis(System.currentTimeMillis());
		// Today at 09:00:00.000; if already past, the alarm fires at once, then daily.
		a6Calender.set(Calendar.HOUR_OF_DAY, 9);
		a6Calender.set(Calendar.MINUTE, 0);
		a6Calender.set(Calendar.SECOND, 0);
		a6Calender.set(Calendar.MILLISECOND, 0);
		  //获得上午9点的时间
		long a6 = a6Calender.getTimeInMillis();
		
		Calendar p4Calender = Calendar.getInstance(Locale.getDefault());
		p4Calender.setTimeInMillis(System.currentTimeMillis());
		p4Calender.set(Calendar.HOUR_OF_DAY, 10);
		p4Calender.set(Calendar.MINUTE, 0);
		p4Calender.set(Calendar.SECOND, 0);
		p4Calender.set(Calendar.MILLISECOND, 0);
		  //获得上午10点的时间
		long p4 = p4Calender.getTimeInMillis();
		
		LocalAlarm alarm = new LocalAlarm(context);
		// Request codes 1 and 2 keep the two PendingIntents distinct; a shared code would make the
		// second replace the first.
		alarm.setAlarm("ELITOR_CLOCK", 1);
		alarm.start(a6, AlarmManager.INTERVAL_DAY);//设定定时任务
		
		LocalAlarm localalarm = new LocalAlarm(context);
		localalarm.setAlarm("ELITOR_CLOCK", 2);
		localalarm.start(p4, AlarmManager.INTERVAL_DAY);//设定定时任务
	}
}
