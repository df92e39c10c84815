/*
 * Tracks download entries and at most one running download thread, turning UI actions and network
 * changes into start, wait, pause and delete steps. The entry list holds every unfinished item,
 * while the thread map holds only items whose DownloadThread is live. add and resume start a
 * thread only when the map is empty; otherwise they mark the item WAITING and save it. Each thread
 * reports back through OnDownloadListener: onProgress and onNext post messages to the handler, and
 * onNext hands the first WAITING entry on. The constructor must run first, because it cleans and
 * loads the database and registers the network receiver that onDestory later unregisters.
 */
package cn.dalmevia.android.downloader;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.dalmevia.android.downloader.callback.OnDownloadListener;
import cn.dalmevia.android.downloader.db.DBController;
import cn.dalmevia.android.downloader.service.DownloadService;
import cn.dalmevia.android.downloader.utils.Logs;
import cn.dalmevia.android.downloader.utils.NetworkUtils;

import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.app.Data.Video.VideoData;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.download.upgrade.DownloadStatus;
import com.draremex.app.Data.utils.VideoUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

@SuppressLint("HandlerLeak")
public class DownloadManager implements OnDownloadListener {

	/**
	 * Preference key for allowing downloads on mobile data; if it is absent, the reads below treat
	 * it as false.
	 */
	public static final String KEY_USE_IN_3G = "KEY_USE_IN_3G";

	private static final String KEY_SHAREDPREFERENCE_NAME = "configure";

	protected static final Logger log = Logger.getLogger(DownloadManager.class);

	/**
	 * Message codes for the handler below, so callbacks and follow-up work run on the thread that
	 * owns the handler rather than on the caller's thread.
	 */
	protected static final int MSG_UPDATE_PROGRESS = 0;
	private static final int MSG_NEXT_DOWNLOAD_TASK = 1;
	protected static final int MSG_NEXT_DOWNLOAD_REMOVE_DATA = 2;
	protected static final int MSG_PAUSE_ALL = 3;

	private Context context;
	private SharedPreferences sharedPreferences;

	private DBController db;
	private DraremexWebDataManager draremexWebDataManager;

	private static final String TAG = "DownloadManager";

	private DownloadInfo currentDownloadData;

	/**
	 * A Handler built without a Looper binds to the Looper of the thread that constructs the
	 * manager, so every case below runs on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_UPDATE_PROGRESS:

				DownloadInfo info = (DownloadInfo) msg.obj;
				if (info.getCallback() != null) {
					info.getCallback().onLoading();
				}
				break;

			case MSG_NEXT_DOWNLOAD_TASK:

				// An item deleted or paused after it was handed on stays as it is.
				if (((DownloadInfo) msg.obj).getStatus() == DownloadStatus.WAITING) {
					resumeInner((DownloadInfo) msg.obj);
				}

				break;

			case MSG_NEXT_DOWNLOAD_REMOVE_DATA:

				removeInner((DownloadInfo) msg.obj);
				break;

			case MSG_PAUSE_ALL:

				pauseAll();
				break;

			}

		}

	};

	/**
	 * Maps an entry id to its live thread; its size is the "busy" count that decides whether a new
	 * item starts or waits.
	 */
	private Map<Long, DownloadThread> downloadTaskDatas;
	/**
	 * Holds the unfinished entries, including waiting and paused ones; finished or deleted items
	 * are taken out of it.
	 */
	private List<DownloadInfo> downloadEntryDatas = null;

	/**
	 * Minimum gap in milliseconds between throttled user actions.
	 */
	private static final int MIN_EXECUTE_INTERVAL = 500;

	private long lastExecuteTime;

	public DownloadManager(Context context) {
		this.context = context;
		sharedPreferences = context.getSharedPreferences(
				KEY_SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);

		downloadTaskDatas = new LinkedHashMap<Long, DownloadThread>();

		db = DBController.getInstance(context);

		// 开始下载的时候，清除之前遗留错误数据
		db.deleteUnavailableVideoInfo();

		// 初始化所有下载状态
		db.initAllDownloadInfoStatus();

		// 初始化下载数据，只查询未完成任务
		downloadEntryDatas = db.queryAllNotDownloadComplete();

		// Passed to every DownloadThread that startDownload creates.
		draremexWebDataManager = new DraremexWebDataManager(context, -1);

		registerNetworkReceiver(context);
	}

	// 默认不能在3g下使用，获取设置
	public boolean isEnable3g() {
		return sharedPreferences.getBoolean(KEY_USE_IN_3G, false);
	}

	protected void removeInner(DownloadInfo data) {
		if (data != null && data.getCallback() != null) {
			data.getCallback().onRemoved();
		}
	}

	public void add(DownloadInfo data) {

		// The throttle is shared with pause and resume, so an add within 500 ms of either of them
		// is silently dropped.
		if (!checkIfExecutable())
			return;

		// With no network the item is not queued at all: it is not stored and not added to the
		// list.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}

		if (!NetworkUtils.isInWifi(context)) {

			if (!isEnable3g()) {

				Toast.makeText(context, "设置里已设置为2G/3G/4G下不允许下载视频",
						Toast.LENGTH_SHORT).show();

				return;
			}

			NetworkUtils.showIn234NetworkAllowedToast(context);
		}

		NetworkUtils.showIn234NetworkTypeToast(context);

		// 开始提醒
		onStartNotify(data);

		// A running thread makes the new item queue as WAITING; onNext later hands it on when the
		// current thread finishes or stops.
		if (getDownloadingSize() >= 1) {

			data.setStatus(DownloadStatus.WAITING);

			db.newOrUpdate(data);

			// 加入完整数据列表
			addDownload(data);

			// start提醒后，就是需要告知等待。
			onWaitNotify(data);

		} else {

			// 加入完整数据列表
			addDownload(data);

			startDownload(data);
		}
	}

	public void pause(DownloadInfo data) {

		if (!checkIfExecutable())
			return;

		startPause(data);
	}

	// 强制执行时不检查两次操作的间隔
	public void pause(DownloadInfo data, boolean isForceExecute) {

		// Forced pauses skip the throttle, because pauseAll issues many pauses within the same
		// millisecond.
		if (isForceExecute) {
			startPause(data);
			return;
		}

		if (!checkIfExecutable())
			return;

		startPause(data);
	}

	private void startPause(DownloadInfo data) {
		// The status is set to PAUSE before onNext runs, so onNext's scan for WAITING entries
		// cannot pick this item back up.
		data.setStatus(DownloadStatus.PAUSE);
		log.debug("set pause");
		onNotify(data);

		DownloadThread downloadTask = getDownloadTask(data.getId());

		Logs.d(TAG, "pause:" + data.getName() + ":" + (downloadTask == null));
		if (downloadTask != null) {
			downloadTask.pause();
			removeDownloadTask(data.getId());
		}
		onNext(data);
	}

	/**
	 * 获取列表
	 * 
	 * @return
	 */
	public List<DownloadInfo> getDownloadingInfo() {

		return downloadEntryDatas;
	}

	/**
	 * 获取所有下载完成数据
	 * 
	 * @return
	 */
	public List<DownloadInfo> getDownloadInfo() {

		return db.queryAllDownloadComplete();
	}

	/**
	 * 移除下载线程
	 * 
	 * @param id
	 * @return
	 */
	private synchronized DownloadThread removeDownloadTask(long id) {

		// Takes the class lock as well as the instance lock, the same pair getDownloadingSize
		// uses. It returns the removed thread, or null if none was tracked.
		synchronized (DownloadManager.class) {

			DownloadThread downloadThread = downloadTaskDatas.get(id);
			if (downloadThread != null) {
				downloadThread.pause();
			}
			return downloadTaskDatas.remove(id);
		}
	}

	private void onNotify(DownloadInfo data) {
		if (data.getCallback() != null) {
			data.getCallback().onCancelled();
		}
	}

	/**
	 * 获取下载线程
	 * 
	 * @param id
	 * @return
	 */
	private DownloadThread getDownloadTask(long id) {
		return downloadTaskDatas.get(id);
	}

	/**
	 * 防止两个动作的间隔过短
	 * 
	 * @return
	 */
	private boolean checkIfExecutable() {

		boolean result = false;

		// Example: with lastExecuteTime at 1000, a call at 1400 gives 400, which is not more than
		// 500, so it fails and leaves the timestamp alone; a call at 1501 gives 501, which passes
		// and sets the timestamp to 1501.
		long now = System.currentTimeMillis();
		if (now - lastExecuteTime > MIN_EXECUTE_INTERVAL) {

			lastExecuteTime = now;

			result = true;

		} else {

			return false;

		}

		return result;

	}

	/**
	 * UI点击恢复下载 一个item的恢复下载
	 * 
	 * @param data
	 */
	public void resume(DownloadInfo data) {
		Logs.d(TAG, "resume");
		if (!checkIfExecutable())
			return;

		resumeInner(data);
	}

	private void resumeInner(DownloadInfo data) {

		Logs.d(TAG, "resume run");

		// Reached both from the UI and from the handler's MSG_NEXT_DOWNLOAD_TASK case, so the
		// network and mobile-data checks also hold for queued items.
		if (!NetworkUtils.isNetworkAvailable(context)) {

			return;
		}

		if (!NetworkUtils.isInWifi(context)) {

			if (!isEnable3g()) {

				Toast.makeText(context, "设置里已设置为2G/3G/4G下不允许下载视频",
						Toast.LENGTH_SHORT).show();

				return;
			}

			NetworkUtils.showIn234NetworkAllowedToast(context);

		}

		// 开始提醒
		onStartNotify(data);

		Logs.d(TAG, "resume size:" + getDownloadingSize());

		// 移除当前ITEM的下载线程,等待下载
		removeDownloadTask(data.getId());

		// The item's own thread was removed just above, so it is not counted here. Without that
		// removal, an item with a stale thread would see a size of 1 and be left waiting on
		// itself.
		if (getDownloadingSize() >= 1) {

			data.setStatus(DownloadStatus.WAITING);

			db.newOrUpdate(data);

			// start提醒后，就是需要告知等待。
			onWaitNotify(data);

		} else {

			startDownload(data);
		}
	}

	/**
	 * 将下载的ITEM加入完整下载项集合
	 * 
	 * @param data
	 */
	private void addDownload(DownloadInfo data) {
		downloadEntryDatas.add(data);
	}

	private void onWaitNotify(DownloadInfo data) {
		if (data.getCallback() != null) {
			data.getCallback().onWaiting();
		}
	}

	private void onStartNotify(DownloadInfo data) {
		if (data.getCallback() != null) {

			// The START status is set only when a callback exists; items without a callback keep
			// their previous status at this point.
			data.setStatus(DownloadStatus.START);

			data.getCallback().onStart();
		}
	}

	/**
	 * 开始下载
	 * 
	 * @param data
	 */
	public void startDownload(DownloadInfo data) {

		// Creates a thread with no busy check; callers such as add and resumeInner check
		// getDownloadingSize first.
		DownloadThread task = new DownloadThread(data, this, db,
				draremexWebDataManager);

		task.start();

		downloadTaskDatas.put(data.getId(), task);
	}

	/**
	 * 当前下载状态的所有线程
	 * 
	 * @return
	 */
	synchronized public int getDownloadingSize() {

		int downloadingSize;

		synchronized (DownloadManager.class) {
			downloadingSize = downloadTaskDatas.size();
		}
		return downloadingSize;
	}

	/**
	 * 整个下载列表集合的条目数
	 * 
	 * @return
	 */
	public int getDownloadingEntrySize() {
		return downloadEntryDatas.size();
	}

	public int getDownloadedSize() {

		return db.queryDownloadedSize();
	}

	/**
	 * Linear search by id over the in-memory entries; returns null when there is no match.
	 */
	public DownloadInfo getDownloadInfoBy(long id) {
		int size = downloadEntryDatas.size();
		for (int i = 0; i < size; i++) {

			if (downloadEntryDatas.get(i).getId() == id) {

				return downloadEntryDatas.get(i);
			}
		}
		return null;
	}

	/**
	 * 开始下载回调进度
	 */
	@Override
	public void onProgress(DownloadInfo data) {
		// Hands the progress report to the handler so the item's onLoading callback runs on the
		// handler's thread.
		handler.sendMessage(handler.obtainMessage(DownloadManager.MSG_UPDATE_PROGRESS, data));
	}

	/**
	 * The database row is tried first; the given manager's in-memory list is used only when the
	 * database has no row for the id.
	 */
	public DownloadInfo getDownload(long id, DownloadManager downloadManager) {
		DownloadInfo downloadData = db.queryDownloadInfo(id);

		if (downloadData == null) {

			downloadData = downloadManager.getDownloadInfoBy(id);

		}
		return downloadData;

	}

	/**
	 * 删除单个
	 * 
	 * @param data
	 */
	public void remove(DownloadInfo data) {

		if (data != null) {

			// delete stops the thread and lets onNext hand on the next waiting item before the
			// entry, its row and its file are removed.
			delete(data);

			downloadEntryDatas.remove(data);

			// Posts the onRemoved callback to the handler thread instead of calling it directly.
			handler.obtainMessage(MSG_NEXT_DOWNLOAD_REMOVE_DATA, data).sendToTarget();

			db.deleteDownloadInfo(data.getId());

			File file = new File(data.getPath());
			if (file.exists()) {

				file.delete();
			}

		}

	}

	/**
	 * 批量删除
	 * 
	 * @param datas
	 */
	public void removeAll(List<DownloadInfo> datas) {

		DownloadInfo lastDownloadInfo = null;

		for (int i = 0; i < datas.size(); i++) {

			delete(datas.get(i));

			// Only the last item's data is kept, so the handler sends a single onRemoved callback
			// for the whole batch; with an empty list it receives null, which removeInner skips.
			if (i == datas.size() - 1) {

				lastDownloadInfo = datas.get(i);
			}

			downloadEntryDatas.remove(datas.get(i));

			db.deleteDownloadInfo(datas.get(i).getId());

			File file = new File(datas.get(i).getPath());
			if (file.exists()) {

				file.delete();
			}

		}

		handler.obtainMessage(MSG_NEXT_DOWNLOAD_REMOVE_DATA, lastDownloadInfo).sendToTarget();
	}

	private void delete(DownloadInfo data) {
		// Marking the item DELETE before onNext keeps it out of the WAITING scan, and the
		// handler's status check ignores it if it was already handed on.
		data.setStatus(DownloadStatus.DELETE);
		onNotify(data);

		DownloadThread downloadTask = getDownloadTask(data.getId());

		log.debug(new StringBuilder("pause:").append(data.getName()).append(":").append(downloadTask == null).toString());
		if (downloadTask != null) {
			downloadTask.pause();
			removeDownloadTask(data.getId());
		}

		onNext(data);
	}

	/**
	 * 列表中包含等待中（DownloadStatus.WAITING）的item，就主动通知下载线程。
	 */
	@Override
	public void onNext(DownloadInfo data) {
		// Thread callbacks reach this method too, so the finished thread is removed before the
		// scan, which keeps the busy count at zero for the handed-on item.
		removeDownloadTask(data.getId());

		if (data.getStatus() == DownloadStatus.DONE) {

			removeDownload(data);
			encodeVideo(data);
		}

		// Only the first WAITING entry is posted, and the handler checks again that it is still
		// WAITING before resuming it.
		for (DownloadInfo item : downloadEntryDatas) {
			if (item.getStatus() == DownloadStatus.WAITING) {
				handler.sendMessage(handler.obtainMessage(MSG_NEXT_DOWNLOAD_TASK, item));
				break;
			}
		}
	}

	private void encodeVideo(DownloadInfo data) {
		// Runs on a separate thread so the encoding pass does not block the caller.
		new Thread() {
			public void run() {
				VideoUtils.encodeVideo(data.getPath());
			};
		}.start();
	}

	private void removeDownload(DownloadInfo data) {

		downloadEntryDatas.remove(data);

		handler.obtainMessage(MSG_NEXT_DOWNLOAD_REMOVE_DATA, data).sendToTarget();
	}

	/**
	 * 立即暂停
	 */
	public void pauseAll() {
		// pause only changes statuses and the thread map, not this list, so iterating it here does
		// not conflict with the pauses.
		for (DownloadInfo item : downloadEntryDatas) {
			if (item.getStatus() == DownloadStatus.WAITING
					|| item.getStatus() == DownloadStatus.LOADING) {
				pause(item, true);
			}
		}
	}

	public void destory() {

		// Stops the service and clears the static references; the network receiver is unregistered
		// separately, in onDestory.
		Intent downloadSvr = new Intent(context, DownloadService.class);

		context.stopService(downloadSvr);

		DownloadService.DOWNLOAD_MANAGER = null;
		DBController.instance = null;
	}

	public class NetworkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager == null)
				return;

			Logs.d(TAG, "onReceive");

			// If there is no Wi-Fi info the method returns here; the same variable is reused below
			// for the mobile-data info.
			NetworkInfo wifiStatus = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (wifiStatus == null) {

				return;
			}

			// 获取wifi网络连接状态
			NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();

			// 获取移动数据连接的信息
			wifiStatus = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if (wifiStatus == null) {

				return;
			}
			NetworkInfo.State mobileState = wifiStatus.getState();

			// Case one: only mobile data is connected. A toast is shown if that is allowed;
			// otherwise every WAITING and LOADING item is paused.
			if (mobileState != null
					&& NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED == mobileState) {

				// 检查是否允许在2/3/4G下面下载
				boolean enableUseIn3G = sharedPreferences.getBoolean(
						KEY_USE_IN_3G, false);

				Logs.d(TAG, "onReceive 移动网络:" + enableUseIn3G);

				if (enableUseIn3G) {

					Toast.makeText(context, "正在使用2G/3G/4G", Toast.LENGTH_LONG)
							.show();

					return;
				}

				// 不允许在移动网络下下载，暂停所有任务
				handler.obtainMessage(MSG_PAUSE_ALL).sendToTarget();

			} else if (wifiState != null
					&& mobileState != null
					&& NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED != mobileState) {

				// 一出现网络不可用，就把本地所有任务都暂停
				handler.obtainMessage(MSG_PAUSE_ALL).sendToTarget();
				Logs.d(TAG, "onReceive:没网");

			} else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
				Logs.d(TAG, "onReceive:wifi 网络");
			}
		}
	}

	private void registerNetworkReceiver(Context context) {

		recevier = new NetworkReceiver();

		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);

		context.registerReceiver(recevier, filter);
	}

	private NetworkReceiver recevier;

	public void onDestory() {

		Logs.d(TAG, "download manager onDestory");

		if (recevier != null) {

			context.unregisterReceiver(recevier);

			recevier = null;

			Logs.d(TAG, "download manager onDestory unregisterReceiver");
		}
	}

	/**
	 * Reads currentDownloadData in both stages, so that field must be set before execute. The
	 * lookup runs in the background, and the URL is set and the download started on the main
	 * thread.
	 */
	class RefreshVideoData extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			DraremexWebDataManager draremexWebDataManager = new DraremexWebDataManager(
					context, -1);

			VideoData videoById = draremexWebDataManager
					.getVideoById(currentDownloadData.getVid());

			if (videoById != null && videoById.getVideoUrl() != null) {

				return videoById.getVideoUrl();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {

				currentDownloadData.setUrl(result);
				startDownload(currentDownloadData);

			}

			super.onPostExecute(result);
		}
	}

}
