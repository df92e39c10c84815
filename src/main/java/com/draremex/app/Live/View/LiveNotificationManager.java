/*
 * Builds and removes the system notification for one live, keyed by the live's id.
 * createLiveNotification picks a message and target screen from the live's status. A status of 0
 * opens the play screen with the stream URL. Any other value shows the cancelled message and opens
 * the main screen at page 1 with the live's category. cancleLiveNotification removes it by the
 * same id.
 */
package com.draremex.app.Live.View;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.draremex.Data.Greenrobot.DraremexDao.Live;
import com.draremex.app.Data.Live.LiveData;
import com.draremex.app.Live.Activity.LivePlayActivity;
import com.draremex.app.Main.Activity.MainActivity;
import com.draremex.app.android.DraremexAcademy.R;

/**
 * 直播通知管理
 */
public class LiveNotificationManager {

	/**
	 * 创建 消息通知
	 * 
	 * @param context
	 * @param liveData
	 *            直播数据
	 * @return 创建结果
	 */
	public static boolean createLiveNotification(Context context, Live liveData) {
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n;
		Intent i;
		//直播没有取消
		if (liveData.getStatus() == 0) {
			n = new Notification(R.drawable.icon_draremex1,
					context.getString(R.string.live_notification_title),
					System.currentTimeMillis());
			i = new Intent(context, LivePlayActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra(LivePlayActivity.KEY_LIVE_URL, liveData.getPlayUrl());
		}else {
			n = new Notification(R.drawable.icon_draremex1, 
					context.getString(R.string.live_notification_cancel_title), 
					System.currentTimeMillis());
			i = new Intent(context, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("KEY_START_PAGE_INDEX", 1);
			i.putExtra("KEY_DEFAULT_CATEGORY", liveData.getCategoryId());
		}
		// FLAG_AUTO_CANCEL removes the notification when tapped. DEFAULT_ALL adds the default
		// sound, vibration and lights.
		n.flags = Notification.FLAG_AUTO_CANCEL;  
		n.defaults=Notification.DEFAULT_ALL;
		// The request code is one fixed resource id. Every live's notification therefore shares
		// one PendingIntent, and FLAG_UPDATE_CURRENT gives it the extras of the most recent call.
		PendingIntent pi = PendingIntent.getActivity(context, com.draremex.alarm.R.string.app_name, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The ticker text set by the constructor doubles as the title.
		n.setLatestEventInfo(context, n.tickerText,
				context.getString(R.string.live_notification, liveData.getSubjectName()), pi);
		// Using the live id means a second notification for the same live replaces the first, and
		// the cancel method below can find it.
		nm.notify(liveData.getLiveId().intValue(), n);
		return true;
	}

	/**
	 * 删除 直播提醒
	 * 
	 * @param context
	 *            上下文
	 * @param liveData
	 *            直播数据
	 * @return 取消结果
	 */
	public static boolean cancleLiveNotification(Context context,
			LiveData liveData) {
		NotificationManager nm= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(liveData.getLiveId().intValue());
		return true;
	}
}
