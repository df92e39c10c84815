/*
 * Lists finished downloads from the download manager and tracks how many rows are checked for
 * deletion, reporting that count to the host activity tagged as list 1. Tapping a DONE item stores
 * its index in currPosition, then either starts an online sync (network up) or checks for local
 * sync data, and onSyncCompleted or onSyncDialogCancelClick opens the player with a record taken
 * from the sync result or the local WatchLog. When the player returns, its watch log is saved
 * locally and uploaded; success fetches the watch record again, failure marks the duration -1. The
 * sync, upload and watch-log callbacks all read the item at currPosition, so the list must not be
 * reordered before they finish.
 */
package com.draremex.app.Video.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dalmevia.android.downloader.service.DownloadService;
import cn.dalmevia.android.downloader.utils.NetworkUtils;

import com.draremex.Data.Greenrobot.DraremexDao.WatchLog;
import com.draremex.app.Data.Video.OfflineVideoWatchRecord;
import com.draremex.app.Data.Video.WatchRecord;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.download.upgrade.DownloadStatus;
import com.draremex.app.Data.utils.VideoUtils;
import com.draremex.app.DraremexPlayer.Catalog.Data.UploadRecord;
import com.draremex.app.DraremexPlayer.PlayerActivity;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Video.Activity.ModuleVideoActivity;
import com.draremex.app.Video.callback.OnSelectCountChangeListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment extends BaseFragment implements UploadRecord.WatchLogUploadListener {
	
	public static boolean isRefreshUI;
	
	private int selectCount;
	
	private int currPosition;
	
	public static final String TAG = "videoEncode";
	
	@Override
	protected void initDatas() {
		super.initDatas();
	}
	
	@Override
	protected List<DownloadInfo> getDatas() {
		log.debug("getDatas");
		// Gets the manager here if it has not been set yet, so the query below has a non-null
		// target.
		if(downloadManager == null){
			downloadManager = DownloadService.getDownloadManager(getActivity());
			log.debug("reinitialization download manager");
		}
		List<DownloadInfo> datas = downloadManager.getDownloadInfo();
		// A null result from the manager becomes an empty list.
		if(datas == null){
			datas = new ArrayList<DownloadInfo>();
			log.debug("download info is null");
		}
		return datas;
	}
	
	@Override
	protected void removeData(DownloadInfo data) {
		log.debug("removeData:" + data.getId() + ":" + data.getName());
		super.removeData(data);
	}

	@Override
	protected DownloadedFragment getDownloadedFragment() {
		return this;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onSelectAll() {
		super.onSelectAll();
		log.debug("onSelectAll");
		// Select-all counts every loaded row; for example, 5 rows give a count of 5.
		selectCount = datas.size();
		notifyHostActivity(selectCount);
	}

	@Override
	public void onCancelDelete() {
		super.onCancelDelete();
		selectCount = 0;
		log.debug("onCancelDelete");
		notifyHostActivity(selectCount);
	}

	@Override
	public void onDelete() {
		super.onDelete();
		// The count is reset and the list rebuilt after deletion, then the host gets 0.
		selectCount = 0;
		setAdapter();
		notifyHostActivity(selectCount);
	}
	
	public void ondeleteNotify() {
		setAdapter();
	}
	
	@Override
	protected boolean isShowHeader() {
		return true;
	}
	
	@Override
	public void onDonwloadChecked(boolean isChecked) {
		// Each toggle moves the count by one; checking two rows and unchecking one gives 1.
		if(isChecked){
			selectCount ++;
		} else {
			selectCount --;
		}
		notifyHostActivity(selectCount);
	}
	
	public void notifyHostActivity(int count){
		// The first argument 1 tags this as the downloaded list; DownloadingFragment passes 0.
		if(getActivity() instanceof OnSelectCountChangeListener){
			((OnSelectCountChangeListener)getActivity()).onSelectCountChanged(1, count);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		DownloadInfo downloadData = datas.get(position);
		// Only completed downloads get playback handling; any other item goes straight to the base
		// click handler.
		if(downloadData != null && downloadData.getStatus() == DownloadStatus.DONE){
			// Remembered so the later callbacks look up the same item by index.
			currPosition = position;
			if(NetworkUtils.isNetworkAvailable(getActivity())){
				isOnSyncDialogConfirmClick = true;
				onNetworkAvailable(downloadData.getId());
				log.debug("onItemClick onNetworkAvailable:" + downloadData.getId() + ":" + downloadData.getName());
			}else{
				checkIsSyncWatchRecordsData(downloadData.getId());
				log.debug("onItemClick checkIsSyncWatchRecordsData:" + downloadData.getId() + ":" + downloadData.getName());
			}
		}
		super.onItemClick(arg0, arg1, position, arg3);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log.debug("onActivityResult");
		// Acts only on REQUEST_FOR_WATCH_RECORD with RESULT_OK. KEY_WATCH_LOG and KEY_VIDEO_PATH may
		// each be missing, and each is used only when present.
		if(requestCode == PlayerActivity.REQUEST_FOR_WATCH_RECORD){
			if(resultCode == Activity.RESULT_OK){
				final WatchLog watchLog = (WatchLog)data.getSerializableExtra("KEY_WATCH_LOG");
				final String ts_path = data.getStringExtra("KEY_VIDEO_PATH");
				if(ts_path != null){
					// Encodes the video at the path the player returned, when one is given.
					VideoUtils.encodeVideo(ts_path);
					log.debug("onActivityResult encodeVideo:" + ts_path);
				}
				
				if(watchLog != null){
					// Saved locally first, then uploaded with this fragment as listener, which
					// brings uploadSuccess or uploadFail.
					draremexLocalDataManager.insertWatchLog(watchLog);
					UploadRecord uploadRecord = new UploadRecord(getActivity(), DataCenter.getUid(getActivity()));
					uploadRecord.startUpload(this, watchLog);
				}
			}
		}
	}

	@Override
	protected void onSyncDialogCancelClick(long videoId) {
		DownloadInfo data = datas.get(currPosition);
		// The item id is cast to int for the local lookup; if a log exists it becomes the resume
		// record, otherwise the player is opened with null.
		WatchLog watchLog = draremexLocalDataManager.getWatchLogById((int)data.getId());
		ArrayList<WatchRecord> watchRecords = new ArrayList<WatchRecord>();
		if(watchLog != null){
			log.debug("onSyncDialogCancelClick:" + data.getId() + ":" + data.getName());
			watchRecords.add((WatchRecord.fromWatchLog(watchLog)));
		}
		if(watchRecords != null && watchRecords.size() > 0){
			toPlayerActivity(data, watchRecords.get(0));
		}else{
			toPlayerActivity(data, null);
		}
	}
	
	@Override
	public void onSyncCompleted(long videoId, OfflineVideoWatchRecord record) {
		super.onSyncCompleted(videoId, record);
		DownloadInfo data = datas.get(currPosition);
		log.debug("onSyncCompleted 2");
		toPlayerActivity(data, WatchRecord.fromOfflineVideoWatchLog(record));
		ModuleVideoActivity.isLoadData = true;
	}

	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public int getSelectCount() {
		return selectCount;
	}
	
	@Override
	public void uploadSuccess() {
		// Fetches the watch record for the current item, passing its id as a string.
		new GetWatchLogTask().execute(datas.get(currPosition).getId() + "");
		super.uploadSuccess();
	}
	
	@Override
	public void uploadFail(int statusCode, String satusMessage) {
		super.uploadFail(statusCode, satusMessage);
		DownloadInfo downloadInfo = datas.get(currPosition);
		if(downloadInfo != null){
			// A duration of -1 is stored when the upload fails, and the list is redrawn to show
			// it.
			downloadInfo.setWatchDuration(-1);
			dbController.newOrUpdate(downloadInfo);
			setAdapter();
		}
	}
	
	@Override
	public void onGetWatchLog(long currentSyncVideoId,
			OfflineVideoWatchRecord videoWatchRecord) {
		if (videoWatchRecord != null) {
			DownloadInfo downloadInfo = datas.get(currPosition);
			// The summed duration is narrowed to int, saved and shown through the adapter.
			downloadInfo.setWatchDuration((int) videoWatchRecord.getSumDuration());
			log.debug("onGetWatchLog success:" + downloadInfo.getId() + ":" + downloadInfo.getName());
			dbController.newOrUpdate(downloadInfo);
			downloadAdapter.notifyDataSetChanged();
		}
	}

}
