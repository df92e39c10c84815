/*
 * Wraps AlarmManager to schedule a repeating broadcast; setAlarm must run before start, which uses
 * the PendingIntent it builds.
 */
package com.draremex.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class LocalAlarm {
	private AlarmManager am;
	private PendingIntent pi;
	private Intent intent;
	private Context context;
	
	public LocalAlarm(Context context) {
		am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		this.context = context;
	}
	
	public void setAlarm(String action, int requestCode) {
		intent = new Intent(action);
		pi = PendingIntent.getBroadcast(context, requestCode, intent, 0);
	}
	
	public void start(long startTime, long intervalMillis) {
		// RTC_WAKEUP reads startTime as wall-clock milliseconds and wakes the device to deliver
		// the broadcast.
		am.setRepeating(AlarmManager.RTC_WAKEUP , startTime, intervalMillis, pi);
	}
}
