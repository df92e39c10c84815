/*
 * Builds and posts a notification drawn from the notifimodel custom layout, showing one icon and
 * one line of text, which opens the Intent stored by setIntent when tapped. setIntent must be
 * called before showNotify_Haiyu, because the show method changes that Intent's flags and wraps
 * it. The manager and builder are kept in fields but are made again on every show call.
 */
package com.draremex.alarm.notifi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.draremex.alarm.R;

/**
 * 
 *  Notification 管理
 */

public class NotifiMamager {

	private Intent resultIntent;
	
	private NotificationCompat.Builder mBuilder; 
	private NotificationManager  mNotificationManager;
	private  Context context;
	
	
	
	
	public NotifiMamager(Context context) {
		super();
		this.context = context;
		
	}

	public void setIntent(Intent intent){
		resultIntent = intent;
	}
	
	/**
	 *  显示自定义布局的通知，点击后打开 setIntent 设置的 Intent
	 */
	public void showNotify_Haiyu(String info,String ticker,int imageid,int smallimageid,boolean isintent1,int num ){  
		  
		   
		   
		   mNotificationManager  = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
		  
		   // 建立widget,
		   RemoteViews view_custom = new RemoteViews(context.getPackageName(),  
		         R.layout.notifimodel);  
		   
		   view_custom.setImageViewResource(R.id.custom_icon, imageid);  
		   view_custom.setTextViewText(R.id.tv_custom_content, info);  
		  
		   mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setContent(view_custom)
					.setTicker(ticker)
					.setPriority(Notification.PRIORITY_DEFAULT)
					.setOngoing(false)
					.setSmallIcon(smallimageid);
			// If setIntent was never called, resultIntent is null and this line throws
			// NullPointerException.
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT means every notification from this class
			// shares one PendingIntent, so a later call replaces the extras seen by an earlier
			// notification that is still shown.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context,0, resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			mBuilder.setAutoCancel(true);// 设置自动删除
			Notification notification = mBuilder.build();
			// The defaults are OR-ed in after build so that any defaults already set on the built
			// notification are kept.
			notification.defaults |= Notification.DEFAULT_SOUND; // 调用系统默认声音
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// num is the notification id: a second call with the same num replaces the
			// notification already shown, while a different num adds a new one.
			mNotificationManager.notify(num, notification);
		  
		 }
}
