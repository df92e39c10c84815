/*
 * Holds the download module's in-memory state (download entries, running and paused tasks keyed by
 * entry id, and one status-bar notification per entry) and broadcasts changes to registered
 * observers. Public notify methods do not act directly: they post a Message whose what code picks
 * a handler case, so refreshing, observer callbacks and notification updates run on the thread
 * whose Looper the handler bound to, the one that first called getInstance. refreshUI is the
 * central path: it stores the entry, notifies observers with it, then creates, redraws or cancels
 * that entry's notification by status. A second path queues entries through addNotifiy and, on
 * code 100, reports each one and their summed speed as a SpeedNotify.
 */
package cn.dalmevia.android.downloader.observer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.dalmevia.android.downloader.R;
import cn.dalmevia.android.downloader.db.DBController;
import cn.dalmevia.android.downloader.db.OrmDBHelper;
import cn.dalmevia.android.downloader.domain.SpeedNotify;
import cn.dalmevia.android.downloader.task.DownloadTask;
import cn.dalmevia.android.downloader.utils.Logs;
import cn.dalmevia.android.downloader.utils.MyNotification;

import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadStatus;
import com.draremex.app.Data.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下载模块 的一个数据监听器，单例
 * 
 * 定义多种监听器，对data变化的不同情况进行监听
 * 
 */
public class DataChanger extends Observable {
	protected static final String TAG = "DataChanger";

	/**
	 * Entries keyed by DownloadData id in insertion order; getDownloadDataByPosition indexes that
	 * order, and initializeData swaps in the caller's own map instance, not a copy.
	 */
	private LinkedHashMap<String, DownloadData> mDownloadingEntries;
	private Map<String, DownloadTask> mDownloadingTasks;
	private Map<String, DownloadTask> pauseTasks;
	/**
	 * Entries queued by addNotifiy for the next notififyData pass; they stay here until
	 * removeNotifiy drops them.
	 */
	private Map<String, DownloadData> notifiyDatas;
	/**
	 * Holds entries that arrive while a notififyData pass runs; the next addNotifiy outside a pass
	 * merges them into notifiyDatas.
	 */
	private Map<String, DownloadData> notifiyTemps;
	protected boolean isNotifyUI;

	private DownloadData mData;

	private static DataChanger mInstance;
	/**
	 * Codes: 1 refreshUI; 800, 900 and 500 plain observer callbacks; 600 observer callback plus
	 * updateNotification; 700 and 200 speed; 300 re-post every entry; 100 notififyData pass; 0
	 * notification only; 2000 and 3000 pause and cancel-all. Made without an explicit Looper, it
	 * binds to the constructing thread's Looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				refreshUI((DownloadData) msg.obj);
				break;
			case 2000:
				innerPauseAll();
				break;
			case 3000:
				innerCancelNotification();
				break;
			case 500:
				innerNotifyOneData((DownloadData) msg.obj);
				break;
			case 600:
				innerNotifyOne((DownloadData) msg.obj);
				break;
			case 900:
				notify2((DownloadData) msg.obj);
				break;
			case 300:
				notifyAllDatas();
				break;
			case 800:
				notify1((DownloadData) msg.obj);
				break;
			case 100:
				notififyData();
				break;
			case 700:
				notifySpeed((String) msg.obj);
				break;
			case 200:
				notifySpeed("-1");
				break;
			case 0:
				updateNotificationData((DownloadData) msg.obj);
				break;
			}
		}
	};

	private Context context;
	private Timer timer;
	private TimerTask timerTask;
	private DownloadData value;
	/**
	 * Set only during a notififyData pass; addNotifiy checks it to divert entries to notifiyTemps.
	 */
	private boolean isNotify;

	private NotificationManager notificationManager;
	/**
	 * One notification per entry id; each keeps its contentView, so later updates redraw the same
	 * RemoteViews under the same notification id.
	 */
	private Map<String, MyNotification> mNotifications;
	private MyNotification myNotification;
	/**
	 * Scratch field set by updateNotificationData and read by setContent, so setContent must only
	 * run after it refers to the entry's notification.
	 */
	private MyNotification notification;
	private int smallIcon;

	private int notification_clear_flag;
	private int notification_auto_clear_flag;

	private Message message;
	private DownloadData data;

	private DataChanger(Context context) {
		dbController = DBController.getInstance(context);

		this.context = context;
		mDownloadingEntries = new LinkedHashMap<String, DownloadData>();
		mDownloadingTasks = new LinkedHashMap<String, DownloadTask>();
		pauseTasks = new LinkedHashMap<String, DownloadTask>();
		mNotifications = new LinkedHashMap<String, MyNotification>();
		notifiyDatas = new LinkedHashMap<String, DownloadData>();
		notifiyTemps = new LinkedHashMap<String, DownloadData>();

		// 通知
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Creates the single instance lazily with the application context, so it does not hold the
	 * caller's Activity or Service; later calls return the first instance and ignore their
	 * context.
	 */
	public static DataChanger getInstance(Context context) {
		if (null == mInstance)
			mInstance = new DataChanger(context.getApplicationContext());
		return mInstance;
	}

	private DBController dbController;

	/**
	 * 获取下载速度和
	 * 
	 * @return
	 */
	public String getTotalSpeed() {
		// Returns "0" when no task is registered; otherwise sums the speed strings of all entries,
		// skipping null entries and empty speeds, e.g. "12.5" and "3" give 15.5, passed to
		// StringUtils.formatDecimal with 1. A non-numeric speed makes Double.valueOf throw
		// NumberFormatException.
		if (mDownloadingTasks.size() > 0) {
			double totulSpeed = 0;
			for (Entry<String, DownloadData> item : mDownloadingEntries.entrySet()) {
				data = item.getValue();
				if (data == null)
					continue;
				if (data.getSpeed() == null || data.getSpeed().length() == 0)
					continue;
				totulSpeed += Double.valueOf(data.getSpeed());
			}
			return StringUtils.formatDecimal(totulSpeed, 1);
		}
		return "0";
	}

	public void addDownload(DownloadData entry) {
		mDownloadingEntries.put(entry.getId(), entry);
	}

	public DownloadData getDownload(String key) {
		return mDownloadingEntries.get(key);
	}

	public void updateNotification(DownloadData entry) {
	}

	private void setContent(DownloadData entry, RemoteViews contentView) {
		// Both flags start as FLAG_AUTO_CANCEL and only downloading zeroes the second, so the OR
		// below is FLAG_AUTO_CANCEL for each listed status; statuses outside the four cases keep
		// the previous call's icon.
		notification_clear_flag = Notification.FLAG_AUTO_CANCEL;
		notification_auto_clear_flag = Notification.FLAG_AUTO_CANCEL;
		switch (entry.getStatus()) {
		case downloading:
			smallIcon = R.drawable.i_downloading;

			notification_auto_clear_flag = 0;
			break;
		case pause:
			smallIcon = R.drawable.i_download_pause;
			break;
		case download_faild:
			smallIcon = R.drawable.i_download_faild;
			break;
		case done:
			smallIcon = R.drawable.i_download_done;
			break;
		}

		notification.flags = notification_clear_flag | notification_auto_clear_flag;
		notification.icon = smallIcon;

		if (entry.getDisplayName() == null) {
			contentView.setTextViewText(R.id.tv_title, entry.getName());
		} else {
			contentView.setTextViewText(R.id.tv_title, entry.getDisplayName());
		}
		// The bar's max is the entry size and its value the progress, both cast from long to int;
		// the status text reads "progress/size time" with sizes from StringUtils.formatFileSize.
		contentView.setProgressBar(R.id.pb_progress, (int) entry.getSize(), (int) entry.getProgress(), false);
		contentView.setTextViewText(
				R.id.tv_status,
				StringUtils.formatFileSize(entry.getProgress()) + "/" + StringUtils.formatFileSize(entry.getSize())
						+ " " + StringUtils.formatNull(entry.getTime()));
		notification.contentView = contentView;
		// Posting again with the notification's own id updates the visible notification rather
		// than adding a second one.
		mNotifications.put(entry.getId(), notification);
		notificationManager.notify(notification.getId(), notification);
	}

	public void addTask(String key, DownloadTask task) {
		mDownloadingTasks.put(key, task);
	}

	public void initializeData(LinkedHashMap<String, DownloadData> input) {
		mDownloadingEntries = input;
	}

	/**
	 * 通知 进度， 状态，速度发管理变化
	 * 
	 * @param entry
	 */
	public void notifyDataChanged(DownloadData entry) {
		refreshUIMessage = handler.obtainMessage(1, entry);
		handler.sendMessage(refreshUIMessage);
	}

	/**
	 * 刷新UI
	 * 
	 * @param entry
	 */
	private void refreshUI(DownloadData entry) {
		mData = mDownloadingEntries.get(entry.getId());
		// The entry is stored before observers run, so getDownload and getDownloadingEntries
		// already reflect it inside their callbacks.
		mDownloadingEntries.put(entry.getId(), entry);
		setChanged();
		notifyObservers(entry);
		Logs.d(TAG, "refresh ui " + entry.getId() + ":" + entry.getStatus());
		

		// pause_all becomes plain pause, is persisted and re-added, and every notification is
		// cancelled; done, cancel and waiting only cancel this entry's notification; other
		// statuses create or redraw it. Observers were called synchronously above, so they saw
		// pause_all before this rewrite.
		if (entry.getStatus() == DownloadStatus.pause_all) {
			entry.setStatus(DownloadStatus.pause);
			dbController.newOrUpdate(entry);
			addDownload(entry);
			canAllNotification();
		} else if (entry.getStatus() == DownloadStatus.done || entry.getStatus() == DownloadStatus.cancel
				|| entry.getStatus() == DownloadStatus.waiting) {
			canDownloadNotification(entry.getId());
		} else {
			updateNotificationData(entry);
		}
	}

	protected void updateNotificationData(DownloadData entry) {
		notification = mNotifications.get(entry.getId());
		// Without an existing notification, one is built only for non-pause statuses, so a paused
		// entry with none gets none.
		if (notification == null) {
			if (entry.getStatus() != DownloadStatus.pause) {
				notification = new MyNotification();

				RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_download);

				// The notification id and the PendingIntent request code both derive from the
				// current time in milliseconds truncated to int.
				int notifyId = (int) System.currentTimeMillis();
				notification.setId(notifyId);

				// 设置跳转action
				Intent intent = new Intent("cn.dalmevia.android.action_download_notification_click");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The click intent carries the entry id under this extra key so the opened
				// activity receives it; FLAG_UPDATE_CURRENT replaces the extras of a matching
				// pending intent.
				intent.putExtra("key_download_notification_click_is_download", entry.getId());

				// 跳转到Activity
				PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context, "通知的标题", "通知的内容", pendingIntent);
				setContent(entry, contentView);
			}
		} else {
			setContent(entry, notification.contentView);
		}
	}

	/**
	 * Cancels each posted notification by its id and empties the map, so the next update for any
	 * entry builds a fresh notification.
	 */
	private void canAllNotification() {
		for (Entry<String, MyNotification> item : mNotifications.entrySet()) {
			MyNotification myNotification = item.getValue();
			if (myNotification != null) {
				int id = myNotification.getId();
				notificationManager.cancel(id);
			}
		}
		mNotifications.clear();
	}

	/**
	 * 通知 删除管理变化
	 * 
	 * @param entry
	 */
	public void notifyDataDeleted(DownloadData entry) {
		// Only notifies observers; removing the entry is left to removeDownload and removeTask.
		// DataWatcher reports it as deleted only if the entry's status is cancel.
		Message message = handler.obtainMessage(800, entry);
		handler.sendMessage(message);
	}

	public void notify1(DownloadData entry) {
		setChanged();
		notifyObservers(entry);

	}

	public Map<String, DownloadTask> getDownloadingTasks() {
		return mDownloadingTasks;
	}

	/**
	 * Returns the live map typed as HashMap, which LinkedHashMap extends; changes by callers
	 * affect this instance.
	 */
	public HashMap<String, DownloadData> getDownloadingEntries() {
		return mDownloadingEntries;
	}

	/**
	 * Walks entries in insertion order, e.g. position 2 gives the third added; negative or
	 * out-of-range positions return null.
	 */
	public DownloadData getDownloadDataByPosition(int position) {
		Set<Entry<String, DownloadData>> entrySet = mDownloadingEntries.entrySet();
		int i = 0;
		for (Entry<String, DownloadData> entry : entrySet) {
			if (i == position)
				return entry.getValue();
			i++;
		}
		return null;
	}

	public int getDownloadSize() {
		return mDownloadingEntries.size();
	}

	public int getDownloadingSize() {
		return mDownloadingTasks.size();
	}

	public void removeTask(String id) {
		mDownloadingTasks.remove(id);
	}

	public void removeDownload(String id) {
		mDownloadingEntries.remove(id);
	}

	/**
	 * 通知 全部数据变化
	 */
	public void notifyAllData() {
		handler.sendEmptyMessage(300);
	}

	public List<DownloadData> getDownloads() {
		return dbController.queryAll();
	}

	/**
	 * Each non-null entry goes through notifyDataChanged, which only posts code 1, so every
	 * refresh runs after this loop has finished.
	 */
	private void notifyAllDatas() {
		DownloadData entry;
		for (Entry<String, DownloadData> item : mDownloadingEntries.entrySet()) {
			entry = item.getValue();
			if (entry == null)
				continue;
			setChanged();
			notifyDataChanged(entry);
		}
	}

	public void notifyOneData(DownloadData data) {
		// Code 1 is the same as notifyDataChanged, so this also stores the entry and updates its
		// notification, not just observers.
		Message message = handler.obtainMessage(1, data);
		handler.sendMessage(message);
	}

	protected void innerNotifyOneData(DownloadData data) {
		setChanged();
		notifyObservers(data);
	}

	public void notifyDatas() {
		// Reads rows for OrmDBHelper.uid from the database and posts each to notify2, which only
		// calls observers; the maps and notifications are untouched.
		List<DownloadData> datas = dbController.query(OrmDBHelper.uid);

		if (datas != null && datas.size() > 0) {

			for (DownloadData taskTemp : datas) {

				Message message = handler.obtainMessage(900, taskTemp);
				handler.sendMessage(message);
			}
		}

	}

	protected void notify2(DownloadData entry) {
		setChanged();
		notifyObservers(entry);
	}

	/**
	 * Cancels the visible notification but keeps its map entry, so a later updateNotificationData
	 * for this id reposts it under the same notification id.
	 */
	public void canDownloadNotification(String id) {
		myNotification = mNotifications.get(id);
		if (myNotification != null) {
			notificationManager.cancel(myNotification.getId());
		}
	}

	public void removeNotifiy(String id) {
		notifiyDatas.remove(id);
	}

	public void addNotifiy(DownloadData info) {
		// During a pass the entry waits in notifiyTemps; otherwise it joins notifiyDatas along
		// with anything held in notifiyTemps, which is then cleared. A repeated id replaces the
		// earlier entry.
		if (!isNotify) {
			notifiyDatas.put(info.getId(), info);
			if (notifiyTemps.size() > 0) {
				notifiyDatas.putAll(notifiyTemps);
				notifiyTemps.clear();
			}
		} else {
			notifiyTemps.put(info.getId(), info);
		}

	}

	protected void notififyData() {
		// Each queued entry is posted with code 600 and their speeds summed, e.g. "2.0" and "1.5"
		// give 3.5, sent as the string "3.5" with code 700; with nothing queued no speed message
		// is sent.
		isNotify = true;
		double totulSpeed = 0;
		if (notifiyDatas.size() > 0) {
			for (Entry<String, DownloadData> item : notifiyDatas.entrySet()) {
				value = item.getValue();
				if (value == null) {
					continue;
				}
				if (value.getSpeed() != null && !TextUtils.isEmpty(value.getSpeed())) {
					totulSpeed += Double.valueOf(value.getSpeed());
				}

				Message message = handler.obtainMessage(600, value);
				handler.sendMessage(message);
			}

			Message message = handler.obtainMessage(700, totulSpeed + "");
			handler.sendMessage(message);
		}
		isNotify = false;
	}

	private void innerNotifyOne(DownloadData value) {
		setChanged();
		notifyObservers(value);
		updateNotification(value);
	}

	private void notifySpeed(String totulSpeed) {
		// SpeedNotify formats the string; code 200 sends "-1" through here.
		SpeedNotify speedNotify = new SpeedNotify(totulSpeed + "");
		setChanged();
		notifyObservers(speedNotify);
	}

	public void addPauseTask(String id, DownloadTask downloadTask) {
		// Paused tasks are kept apart from mDownloadingTasks, so getDownloadingSize and
		// getTotalSpeed do not count them.
		pauseTasks.put(id, downloadTask);
	}

	public DownloadTask getPauseTask(String id) {
		return pauseTasks.get(id);
	}

	public DownloadTask removePauseTask(String id) {
		return pauseTasks.remove(id);
	}

	public void pauseAll() {
		// Posted so innerPauseAll runs on the handler's thread after messages already queued.
		refreshUIMessage = handler.obtainMessage(2000);
		handler.sendMessage(refreshUIMessage);
	}

	private Message refreshUIMessage;

	protected void innerPauseAll() {

	}

	public void cancelAllNotification() {
		// Posted so the cancellation runs on the handler's thread after refreshes already queued,
		// which could otherwise repost notifications.
		handler.sendEmptyMessage(3000);
	}

	protected void innerCancelNotification() {
		canAllNotification();
	}
}
