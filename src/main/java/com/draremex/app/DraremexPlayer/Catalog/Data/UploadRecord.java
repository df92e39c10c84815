/*
 * Uploads watch logs to the server in batches of ten on a background thread and reports the start,
 * progress and outcome to a listener. A run started with explicit logs first caches each batch
 * locally, and a run started without logs rebuilds them from that local cache. Each accepted batch
 * is deleted from the cache. Only when every batch succeeds are the server's watch durations
 * copied into downloaded items that are not yet synced. The web manager is created in onPreExecute
 * and is read both by doInBackground and by onPostExecute.
 */
package com.draremex.app.DraremexPlayer.Catalog.Data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import cn.dalmevia.android.downloader.db.DBController;

import com.draremex.Data.Greenrobot.DraremexDao.DraremexLocalDataManager;
import com.draremex.Data.Greenrobot.DraremexDao.LocalWatchRecord;
import com.draremex.Data.Greenrobot.DraremexDao.WatchLog;
import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.app.Data.Video.WatchRecord;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Main.Data.DataCenter;

import java.util.ArrayList;
import java.util.List;

public class UploadRecord extends AsyncTask<WatchLog, Integer, Boolean> {
	private DraremexWebDataManager draremexWebDataManager;
	private WatchLogUploadListener watchLogUploadListener = null;
	private DraremexLocalDataManager draremexLocalDataManager;
	private Context context;
	/**
	 * Set by the chosen startUpload before the task runs; when true, the batches are not cached
	 * again, because they already came from the cache.
	 */
	private boolean isFromLocal = false;
	private int uid;
	private DBController dbController;

	public UploadRecord(Context context, int uid) {
		this.uid = uid;
		this.context = context;
		this.draremexLocalDataManager = DraremexLocalDataManager.getInstance(
				context, uid);
		this.dbController = DBController.getInstance(context);
	}

	@Override
	protected Boolean doInBackground(WatchLog... params) {
		// Logs are split into pages of this size, e.g. 23 logs give batches of 10, 10 and 3.
		int pageSize = 10;
		int i, j;
		ArrayList<ArrayList<WatchLog>> arrayLists = new ArrayList<ArrayList<WatchLog>>();
		ArrayList<WatchLog> temp = null;
		for (i = 0; i < params.length; i++) {
			// At i = 0 the test is true, so temp is created before the first add and is never null
			// there.
			if (i % pageSize == 0) {
				temp = new ArrayList<WatchLog>();
				arrayLists.add(temp);
			}
			temp.add(params[i]);
		}

		boolean success = true;
		int uploadNum = 0;
		for (i = 0; i < arrayLists.size(); i++) {
			temp = arrayLists.get(i);
			ArrayList<LocalWatchRecord> localWatchLogs = new ArrayList<LocalWatchRecord>();
			for (j = 0; j < temp.size(); j++) {
				WatchLog watchLog = temp.get(j);
				// Each log is copied into a cache record, with a null start or end stored as 0.
				LocalWatchRecord w = new LocalWatchRecord();
				w.setId(watchLog.getId());
				w.setWatchTime(watchLog.getWatchTime());
				w.setStart(watchLog.getStart() == null ? 0 : watchLog
						.getStart());
				w.setEnd(watchLog.getEnd() == null ? 0 : watchLog.getEnd());
				w.setDuration(watchLog.getDuration());
				localWatchLogs.add(w);
			}
			// 如果是用户手动上传的操作，则缓存一次上传记录
			if (!isFromLocal) {
				// Caching happens before the upload, so a batch the server rejects stays available
				// for the no-argument startUpload to retry.
				draremexLocalDataManager.insertWatchLog(temp, true);
				draremexLocalDataManager.insertLocalWatchRecord(localWatchLogs);
			}
			if (draremexWebDataManager.uploadWatchLogs(uid, localWatchLogs)) {
				// Once a batch is accepted, this batch's local records are removed.
				draremexLocalDataManager.deleteLocalWatchRecord(localWatchLogs);
				uploadNum += localWatchLogs.size();
				// The progress count is cumulative, e.g. after the second batch of 23 logs this
				// publishes (20, 23).
				publishProgress(uploadNum, params.length);
				success &= true;
			} else {
				// A failed batch marks the whole run as failed, but the loop still goes on to
				// upload the later batches.
				success &= false;
			}
		}
		// The duration sync runs only when every batch succeeded.
		if (success) {
			//数据库未同步的观看记录
			List<DownloadInfo> records = dbController.queryNotSyncWatchRecordVideoIds();
			if (records != null && records != null && records.size() > 0) {
				for (i = 0; i < records.size(); i++) {
					DownloadInfo record = records.get(i);
					List<WatchRecord> watchRecordList = draremexWebDataManager
							.getWatchRecords(DataCenter.getUid(context), -1, -1, record.getId() + "");
					if (watchRecordList != null && watchRecordList.size() > 0) {
						// Only the first returned record's duration is copied onto the local
						// download entry.
						record.setWatchDuration(watchRecordList.get(0).getWatchDuration());
						//更新为已经同步服务器时长
						dbController.newOrUpdate(record);
						
					}

				}
			}
		}
		// Delivered to onPostExecute, which picks the success or failure callback.
		return success;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A fresh web manager is created for each run, before doInBackground uses it, and its
		// status and error message feed uploadFail.
		this.draremexWebDataManager = new DraremexWebDataManager();
		if (watchLogUploadListener != null) {
			watchLogUploadListener.uploadBegin();
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (watchLogUploadListener != null) {
			if (result) {
				watchLogUploadListener.uploadSuccess();
			} else {
				watchLogUploadListener.uploadFail(draremexWebDataManager
						.getStatus(), draremexWebDataManager.getErrorMessage());
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (watchLogUploadListener != null) {
			// values[0] is the number of logs uploaded so far and values[1] is the total passed
			// in.
			watchLogUploadListener.uploadPercentUpdate(values[0], values[1]);
		}
	}

	public void startUpload(WatchLogUploadListener watchLogUploadListener,
			WatchLog... watchLogs) {
		// The listener must be set before execution, because onPreExecute calls uploadBegin on it.
		this.watchLogUploadListener = watchLogUploadListener;
		this.isFromLocal = false;
		// 提交给线程池或者线程执行任务
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			execute(watchLogs);
		} else {
			executeOnExecutor(THREAD_POOL_EXECUTOR, watchLogs);
		}

	}

	// 尝试从本地缓存的观看记录上传
	public void startUpload(WatchLogUploadListener watchLogUploadListener) {
		this.watchLogUploadListener = watchLogUploadListener;
		this.isFromLocal = true;
		List<LocalWatchRecord> localWatchRecords = draremexLocalDataManager
				.getLocalWatchRecords();
		// Cached records are turned back into WatchLogs, with a null start or end becoming 0, and
		// then go through the normal upload path.
		if (localWatchRecords.size() > 0) {
			WatchLog[] watchLogs = new WatchLog[localWatchRecords.size()];
			for (int i = 0; i < localWatchRecords.size(); i++) {
				LocalWatchRecord localWatchRecord = localWatchRecords.get(i);
				WatchLog watchLog = new WatchLog();
				watchLog.setId(localWatchRecord.getId());
				watchLog.setWatchTime(localWatchRecord.getWatchTime());
				watchLog.setStart(localWatchRecord.getStart() == null ? 0
						: localWatchRecord.getStart());
				watchLog.setEnd(localWatchRecord.getEnd() == null ? 0
						: localWatchRecord.getEnd());
				watchLog.setDuration(localWatchRecord.getDuration());
				watchLogs[i] = watchLog;
			}
			// 提交给线程池或者线程执行任务
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				execute(watchLogs);
			} else {
				executeOnExecutor(THREAD_POOL_EXECUTOR, watchLogs);
			}
		} else {
			// With nothing cached, the task never starts, so the listener is called directly on
			// the calling thread and gets no progress update.
			watchLogUploadListener.uploadBegin();
			watchLogUploadListener.uploadSuccess();
		}
	}

	public interface WatchLogUploadListener {
		public void uploadBegin();

		public void uploadSuccess();

		public void uploadFail(int status, String errorMessage);

		public void uploadPercentUpdate(int successNum, int total);
	}

}
