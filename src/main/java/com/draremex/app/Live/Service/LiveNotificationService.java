/*
 * Keeps one pending alarm that wakes this service ten minutes before the start of the booked live
 * the local store picks, and turns that wake-up into a reminder notification. bookLive and
 * cancelBook change the local store first, replan the alarm, then tell the server on a plain
 * background thread whose outcome is ignored. When the alarm fires, onStartCommand hands the
 * delivered Live to CheckLiveTask. The task asks the server for the live's status, posts the
 * notification, saves the live again, plans the next alarm and stops the service.
 */
package com.draremex.app.Live.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.Data.Greenrobot.DraremexDao.DraremexLocalDataManager;
import com.draremex.Data.Greenrobot.DraremexDao.Live;
import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.app.Data.Live.LiveData;
import com.draremex.app.Live.View.LiveNotificationManager;
import com.draremex.app.Main.Data.DataCenter;

/**
 * 课堂 通知服务
 */
public class LiveNotificationService extends Service {

	/**
	 * Shared by createNotificationSerivce and cancelNotificationService. PendingIntent matching
	 * uses the request code and the intent's target but not its extras, so only one alarm exists
	 * at a time and any Live can cancel it.
	 */
	public static final int REQUEST_FOR_LIVE_NOTIFICATION = 2;
	public static final String LIVE_DATA = "LIVE_DATA";
	public static String TAG = LiveNotificationService.class.getSimpleName();
	/**
	 * Set in onCreate and read by CheckLiveTask on its worker thread and in onPostExecute.
	 */
	private static DraremexWebDataManager draremexWebDataManager = null;
	private static DraremexLocalDataManager draremexLocalDataManager = null;

	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		draremexWebDataManager = new DraremexWebDataManager(
				getApplicationContext(), DataCenter.getUid(getApplicationContext()));
		draremexLocalDataManager = DraremexLocalDataManager.getInstance(
				getApplicationContext(), DataCenter.getUid(getApplicationContext()));
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// The Live arrives as a Serializable extra put there by createNotificationSerivce;
			// with no intent or no extra, no task runs.
			Live liveData = (Live) intent.getSerializableExtra(LIVE_DATA);
			if (liveData != null) {
				// Below API 11 executeOnExecutor does not exist. From 11 on, plain execute runs
				// tasks one after another, so the thread pool is named to keep them parallel.
				if (Build.VERSION.SDK_INT < 11) {
					new CheckLiveTask().execute(liveData);
				} else {
					new CheckLiveTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, liveData);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 预约直播
	 * 
	 * @param live
	 *            直播信息
	 * @return 预约结果
	 */
	public static boolean bookLive(final Context context, final Live live) {
		final DraremexLocalDataManager draremexLocalDataManager = DraremexLocalDataManager
				.getInstance(context, DataCenter.getUid(context));
		// Saved before replanning so the new live is already in the store when the next alarm is
		// chosen.
		draremexLocalDataManager.insertLive(live);
		replanNotification(context);

		new Thread() {
			public void run() {
				DraremexWebDataManager draremexWebDataManager = new DraremexWebDataManager(
						context, DataCenter.getUid(context));
				// A live with no id is only booked locally; the server is never told.
				if (live.getLiveId() != null) {
					draremexWebDataManager.orderLive(DataCenter.getUid(context),
							live.getLiveId().intValue(), true);
				}
			}
		}.start();
		return true;
	}

	/**
	 * 取消预订课堂
	 * 
	 * @param context
	 * @param live
	 */
	public static void cancelBook(final Context context, final Live live) {
		final DraremexLocalDataManager draremexLocalDataManager = DraremexLocalDataManager
				.getInstance(context, DataCenter.getUid(context));
		// The live id must be non-null here and in the thread below, because intValue() is called
		// on it.
		draremexLocalDataManager.deleteLive(live.getLiveId().intValue());
		replanNotification(context);
		new Thread() {
			public void run() {
				DraremexWebDataManager draremexWebDataManager = new DraremexWebDataManager(
						context, DataCenter.getUid(context));
				draremexWebDataManager.orderLive(DataCenter.getUid(context),
						live.getLiveId().intValue(), false);
			}
		}.start();
	}

	/**
	 * 重新规划后台服务
	 * 
	 * @param context
	 *            上下文
	 */
	public static void replanNotification(Context context) {
		int uid = DataCenter.getUid(context);
		DraremexLocalDataManager draremexLocalDataManager = DraremexLocalDataManager
				.getInstance(context, uid);
		// Takes the live the store returns for the current time; null means nothing is left to
		// remind about.
		Live live = draremexLocalDataManager.getLatestOrderedLive(System
				.currentTimeMillis());
		if (live != null) {
			createNotificationSerivce(context, live);
		} else {
			// An empty Live is enough, because extras play no part in matching the alarm's
			// PendingIntent.
			Live entity = new Live();
			cancelNotificationService(context, entity);
		}
		Logs.d(TAG, "resume notification");
	}

	/**
	 * 创建 后台检查服务
	 * 
	 * @param liveData
	 */
	public static void createNotificationSerivce(Context context, Live liveData) {
		Intent intent = new Intent(context, LiveNotificationService.class);
		intent.putExtra(LIVE_DATA, liveData);
		PendingIntent pendingIntent = PendingIntent.getService(context,
				REQUEST_FOR_LIVE_NOTIFICATION, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Trigger time is start time minus 600,000 ms. For example, a start of 1,000,000,000 ms
		// gives 999,400,000. RTC_WAKEUP wakes the device, and set replaces any earlier alarm for
		// the same PendingIntent.
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				liveData.getStartTime() - 600 * 1000, pendingIntent);
	}

	/**
	 * 取消 后台服务
	 * 
	 * @param context
	 *            上下文
	 * @param liveData
	 *            直播信息
	 */
	public static void cancelNotificationService(Context context, Live liveData) {
		Intent intent = new Intent(context, LiveNotificationService.class);
		intent.putExtra(LIVE_DATA, liveData);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_FOR_LIVE_NOTIFICATION, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * 检查课堂状态
	 */
	public class CheckLiveTask extends AsyncTask<Live, Integer, Boolean> {

		/**
		 * Holds the live taken from doInBackground so onPostExecute can use it on the main thread.
		 */
		private Live liveData;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// result is true unless the server reports status 1, which posts no reminder. Either
			// way the live is saved again with isJoin 0 and the next alarm is planned before the
			// service stops.
			if (liveData != null) {
				if (result) {
					LiveNotificationManager.createLiveNotification(
							LiveNotificationService.this, liveData);
				}
				liveData.setIsJoin(0);
				// 确认服务 更新数据库
				if (draremexLocalDataManager.insertLive(liveData)) {
					Log.d(TAG, " live " + liveData.getLiveName() + " deleted");
				}
				replanNotification(LiveNotificationService.this);
				stopSelf();
			}

		}

		@Override
		protected Boolean doInBackground(Live... params) {
			if (params.length > 0) {
				liveData = params[0];
				if (liveData != null) {
					LiveData currentLiveData = draremexWebDataManager
							.getLiveData(liveData.getLiveId().intValue());
					if (currentLiveData != null) {
						// Only a status of exactly 1 gives false; a null status or any other value
						// gives true.
						return currentLiveData.getStatus() != null && currentLiveData.getStatus() == 1 ? false : true;
					}
				}
			}
			return true;
		}

	}

}
