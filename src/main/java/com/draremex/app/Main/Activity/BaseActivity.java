/*
 * Base screen that sets up per-user data access and runs an offline-to-online watch-record sync.
 * onCreate calls initViews and then initDatas, which builds the web and local managers and
 * per-user database names only for a known user. When offline, checkIsSyncWatchRecordsData offers
 * to open Settings, unless the user turned that offer off. Confirming stores the video id, sets
 * isOnSyncDialogConfirmClick and registers a connectivity receiver. The first connected broadcast
 * clears the flag and runs UploadWatchLogTask, which uploads local records, fetches server records
 * and passes them to onSyncCompleted. Subclasses fill in the empty hooks.
 */
package com.draremex.app.Main.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.dalmevia.android.downloader.db.DBController;
import cn.dalmevia.android.downloader.db.NewOrmDBHelper;
import cn.dalmevia.android.downloader.db.OrmDBHelper;
import cn.dalmevia.android.downloader.utils.NetworkUtils;

import com.draremex.Data.Greenrobot.DraremexDao.DraremexLocalDataManager;
import com.draremex.Data.Greenrobot.DraremexDao.LocalWatchRecord;
import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.app.Data.Video.WatchRecord;
import com.draremex.app.Data.utils.ToastAlone;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.android.DraremexAcademy.LogIn.View.LoadingDialog;
import com.draremex.app.android.DraremexAcademy.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 基类Activity
 * 
 */
public class BaseActivity extends FragmentActivity{

	/**
	 * Both stay null when initDatas finds no user, and UploadWatchLogTask uses them without
	 * checks.
	 */
	protected DraremexLocalDataManager draremexLocalDataManager;
	protected DraremexWebDataManager draremexWebDataManager;
	
	public static final String TAG = BaseActivity.class.getSimpleName();
	
	/**
	 * True from the confirm click until onNetworkAvailable runs; onResume and onStop read it.
	 */
	private boolean isOnSyncDialogConfirmClick;

	protected DBController dbController;
	
	/**
	 * Carries the video id across the trip to Settings and is sent to the server as a string.
	 */
	protected int currentSyncVideoId;
	
	private ConnectionChangeReceiver myReceiver;

	private ProgressDialog progressDialog;

	private static final int REQUESTCODE_SETNETWORK = 100;

	/**
	 * Names the logger after the class two frames above BaseActivity's constructor on a fresh
	 * stack trace, so the name depends on the constructor call chain.
	 */
	protected final Logger log = Logger.getLogger(new Exception()
			.getStackTrace()[2].getClassName());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews runs before initDatas, so the data managers are still null inside initViews.
		initViews();
		initDatas();
	}
	
	/**
	 * 初始化界面
	 */
	protected void initViews() {

	}
	
	/**
	 * 根据useId初始化远程 和 本地数据库
	 */
	protected void initDatas() {
		int uid = DataCenter.getUid(getApplicationContext());
		// A uid of -1 leaves the managers and dbController unset.
		if (uid != -1) {			
			draremexWebDataManager = new DraremexWebDataManager(
					getApplicationContext(),uid);
			draremexLocalDataManager = DraremexLocalDataManager.getInstance(getApplicationContext(), DataCenter.getUid(getApplicationContext()));
	        // Both database names are set to this user before DBController is fetched.
	        OrmDBHelper.setDBName(uid);
	        NewOrmDBHelper.setDBName(uid);
	        dbController = DBController.getInstance(getApplicationContext());
		}
	}
	
	/**
	 * 检查是否同步本地数据
	 * @param videoId 课程ID
	 */
	protected void checkIsSyncWatchRecordsData(final Integer videoId) {
		// With a network, this does nothing.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {

			// The dialog's cancel button sets this preference. After one cancel, later calls skip
			// the dialog and go straight to the cancel hook.
			boolean isNotShow = LocalPreferencesDataCenter
					.isNotNetworkUsed(getApplicationContext());
			if (!isNotShow) {
				showSyncDataDialog(videoId);
			} else {
				onSyncDialogCancelClick(videoId);
			}
		}
	}

	/**
	 * 显示数据同步对话框
	 * 
	 * @param videoId
	 */
	private void showSyncDataDialog(final Integer videoId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.sync_info)
				.setMessage(R.string.sync_message)
				.setCancelable(false)
				.setPositiveButton(R.string.info_setting,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								onSyncDialogConfirmClick(videoId);
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								LocalPreferencesDataCenter.setNotNetworkUsed(
										getApplicationContext(), true);
								
								currentSyncVideoId = videoId;
								onSyncDialogCancelClick(videoId);
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 去设置网络
	 */
	protected void toNetworkSetingActivity() {
		Intent intent = new Intent(
				android.provider.Settings.ACTION_SETTINGS);
	    startActivity(intent);
	    registerNetworkStatusReceiver();
	}

	
	/**
	 * Empty hook for subclasses; called when the user declines or when the network is still
	 * missing after the wait.
	 */
	protected void onSyncDialogCancelClick(Integer videoId) {
		
	}

	protected void onSyncDialogConfirmClick(Integer videoId) {
		currentSyncVideoId = videoId;
		isOnSyncDialogConfirmClick = true;
		toNetworkSetingActivity();
		registerNetworkStatusReceiver();
	}

	protected void showLoading(int resid) {
		// Each call makes a new dialog and drops the reference to the previous one, so
		// dismissLoading only reaches the latest.
		progressDialog = LoadingDialog.build(this);
		progressDialog.setMessage(getString(resid));
		progressDialog.show();
	}
	
	protected void onSyncCompleted(int syncPosition, List<WatchRecord> result) {
		
	}

	protected void dismissLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();

		// On return from Settings, a loading dialog stays up until the next connectivity broadcast
		// dismisses it.
		if (isOnSyncDialogConfirmClick) {
			showLoading(R.string.loading_info_network);
		}

		// Umeng session tracking needs onResume and onPause called as a pair.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	
	
	private void registerNetworkStatusReceiver() {
		// One receiver at a time: the confirm path asks twice.
		if (myReceiver != null) {
			return;
		}
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver = new ConnectionChangeReceiver();
		registerReceiver(myReceiver, filter);
	}
	
	private void onNetworkAvailable() {
		if (isOnSyncDialogConfirmClick) {
			// Cleared before anything else, so repeated broadcasts cannot start a second upload.
			isOnSyncDialogConfirmClick = false;
			
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				// 有网络时,同步本地观看记录
				if (Build.VERSION.SDK_INT < 11) {
					// The id goes in as text; a null id becomes "null".
					new UploadWatchLogTask().execute(currentSyncVideoId + "");
				} else {
					new UploadWatchLogTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							currentSyncVideoId + "");
				}
			} else {
				// The broadcast said connected but the check disagrees, so the sync is dropped
				// through the cancel hook.
				onSyncDialogCancelClick(currentSyncVideoId);
			}
		}
	}
	
	
	private void unregisterNetworkStatusReceiver() {
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
	}
	
	
	/**
	 * 监听是否有网络
	 *
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Dismissed on every connectivity broadcast, connected or not.
			dismissLoading();

			// 无移动网络的设备上 mobNetInfo 为 null
			if ((mobNetInfo != null && mobNetInfo.isConnected())
					|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {
				onNetworkAvailable();
			}
		}
	}
	
	@Override
	protected void onStop() {
		// While a sync waits for the network (the user is in settings) the receiver stays; once
		// it has started the sync, stopping unregisters it, and so does destroying the screen.
		if (!isOnSyncDialogConfirmClick) {
			unregisterNetworkStatusReceiver();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		unregisterNetworkStatusReceiver();
		super.onDestroy();
	}

	
	/**
	 * 后台异步任务用于和服务器同步观看课程进度
	 * 
	 * @see AsyncTask
	 */
	protected class UploadWatchLogTask extends
			AsyncTask<String, Void, List<WatchRecord>> {

		protected UploadWatchLogTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			showLoading(R.string.loading_info_sync);
			super.onPreExecute();
		}

		@Override
		protected List<WatchRecord> doInBackground(String... params) {
			// Local records are uploaded only when some exist, but the server list is always
			// fetched. params[0] is the video id text, passed along with -1 and -1.
			int recordsSize = draremexLocalDataManager.getLocalWatchRecordsSize();
			if (recordsSize > 0) {
				List<LocalWatchRecord> localWatchRecords = draremexLocalDataManager
						.getLocalWatchRecords();
				draremexWebDataManager.uploadWatchLogs(
						DataCenter.getUid(getApplicationContext()),
						localWatchRecords);
			}

			List<WatchRecord> watchRecords = draremexWebDataManager.getWatchRecords(
					DataCenter.getUid(getApplicationContext()), -1, -1, params[0]);

			return watchRecords;
		}

		@Override
		protected void onPostExecute(List<WatchRecord> result) {
			dismissLoading();
			// The hook gets the stored video id and whatever list the server call returned.
			onSyncCompleted(currentSyncVideoId, result);

			super.onPostExecute(result);
		}
	}
	
	/**
	 * Shows a short toast when offline and returns false; otherwise returns true.
	 */
	public boolean ifNetworkAvailable() {
		boolean result = true;
		if(!NetworkUtils.isNetworkAvailable(this)) {
			ToastAlone.showToast(this, R.string.netwok_unavailable, Toast.LENGTH_SHORT);	
			result = false;
		}else {
			result = true;
		}
		return result;
	}
}
