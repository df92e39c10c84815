/*
 * Base list fragment for downloaded videos: it inflates a list layout, fills a DownloadAdapter
 * from the getDatas() hook and leaves click, selection and sync results to subclasses through
 * empty hook methods. Edit, select-all and delete act on per-item edit and checked flags in datas.
 * Playing an item starts PlayerActivity with a single-video bundle, and the watch log it returns
 * is uploaded with UploadRecord. A sync flow shares currentSyncVideoId and
 * isOnSyncDialogConfirmClick: a confirm click opens system settings and registers a connectivity
 * receiver, and a later connection runs UploadWatchLogTask, which pushes local watch records and
 * fetches the server record for onSyncCompleted.
 */
package com.draremex.app.Video.Fragment;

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
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.dalmevia.android.downloader.DownloadManager;
import cn.dalmevia.android.downloader.db.DBController;
import cn.dalmevia.android.downloader.service.DownloadService;
import cn.dalmevia.android.downloader.utils.Logs;
import cn.dalmevia.android.downloader.utils.NetworkUtils;

import com.draremex.Data.Greenrobot.DraremexDao.DraremexLocalDataManager;
import com.draremex.Data.Greenrobot.DraremexDao.LocalWatchRecord;
import com.draremex.Data.Greenrobot.DraremexDao.WatchLog;
import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.app.Data.Video.OfflineVideoWatchRecord;
import com.draremex.app.Data.Video.VideoData;
import com.draremex.app.Data.Video.WatchRecord;
import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.DraremexPlayer.Catalog.Data.UploadRecord;
import com.draremex.app.DraremexPlayer.PlayerActivity;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Video.Activity.OfflineDownloadActivity;
import com.draremex.app.Video.Data.DownloadAdapter;
import com.draremex.app.Video.View.VideoListView;
import com.draremex.app.Video.callback.OnDownloadCheckChangeListener;
import com.draremex.app.android.DraremexAcademy.LogIn.View.LoadingDialog;
import com.draremex.app.android.DraremexAcademy.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class BaseFragment extends Fragment implements OnDownloadCheckChangeListener, AdapterView.OnItemClickListener, UploadRecord.WatchLogUploadListener {

    protected static final Logger log = Logger.getLogger(new Exception().getStackTrace()[2].getClassName());
    /**
     * Items shown by the list; this instance is handed to the adapter, and the edit, select and
     * remove methods change it and then call notifyDataSetChanged.
     */
    protected List<DownloadInfo> datas;
    private boolean isEditModel;
    protected VideoListView lv_container;
    protected DownloadAdapter downloadAdapter;
    protected DBController dbController;
    protected DraremexLocalDataManager draremexLocalDataManager;
    private ProgressDialog progressDialog;
    protected DraremexWebDataManager draremexWebDataManager;
    private ConnectionChangeReceiver myReceiver;
    /**
     * Set true only by onSyncDialogConfirmClick and cleared in onNetworkAvailable; while true,
     * onResume shows a loading dialog and onStop keeps the connectivity receiver registered.
     */
    public boolean isOnSyncDialogConfirmClick;
    /**
     * Video id that the sync tasks report back; their onPostExecute reads this field, not the
     * string parameter the task was started with.
     */
    protected long currentSyncVideoId;

    protected DownloadManager downloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate, before any view exists, so onDelete can use it as soon as the list
        // is shown.
        downloadManager = DownloadService.getDownloadManager(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.layout_download, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews must come first, because initDatas ends in setAdapter, which attaches the
        // adapter to lv_container.
        initViews();
        initDatas();
        super.onViewCreated(view, savedInstanceState);
    }

    protected void initDatas() {
        dbController = DBController.getInstance(getActivity());
        // Both data managers are bound to the current user's uid, so local and server watch
        // records belong to the same account.
        draremexLocalDataManager = DraremexLocalDataManager.getInstance(getActivity(), DataCenter.getUid(getActivity()));
        draremexWebDataManager = new DraremexWebDataManager(getActivity(), DataCenter.getUid(getActivity()));
        setAdapter();
    }

    /**
     * Rebuilds the adapter from a fresh getDatas() call each time; onShow uses this to reload the
     * list, and the header, icon and downloaded-fragment hooks are read again as well.
     */
    protected void setAdapter() {
        datas = getDatas();
        downloadAdapter = new DownloadAdapter(getActivity(), datas, this, isShowHeader(), isShowIcon());
        lv_container.setAdapter(downloadAdapter);
        downloadAdapter.setDownloadedFragment(getDownloadedFragment());
    }

    protected DownloadedFragment getDownloadedFragment() {
        return null;
    }

    /**
     * Default data is an empty list, so the base fragment shows only the empty-hint view.
     */
    protected List<DownloadInfo> getDatas() {
        return new ArrayList<>();
    }

    protected boolean isShowIcon() {
        return true;
    }

    protected boolean isShowHeader() {
        return true;
    }

    /**
     * Reached from onViewCreated, so getView() already returns the inflated layout here.
     */
    protected void initViews() {
        lv_container = (VideoListView) getView().findViewById(R.id.lv_container);

        ViewGroup parentView = (ViewGroup) lv_container.getParent();

        View view = View.inflate(getActivity(), R.layout.layout_not_download_hin1, null);

        // The hint view is added to the list's own parent so it is part of the view tree;
        // setEmptyView then shows it whenever the adapter has no rows and hides it otherwise.
        parentView.addView(view);
        lv_container.setEmptyView(view);
        lv_container.setOnItemClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page name for MobclickAgent analytics; getPageStart returns the same default, and a
        // subclass that overrides one should override the other so that start and end events pair
        // up.
        String pageEnd = getPageEnd();
        MobclickAgent.onPageEnd(pageEnd);
    }

    protected String getPageEnd() {
        return getClass().getSimpleName();
    }

    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    /**
     * Sets the flag even when there is nothing to show; the per-item loop and refresh run only for
     * a non-empty list with an adapter.
     */
    public void onEdit() {
        isEditModel = true;
        if (datas != null && datas.size() > 0 && null != downloadAdapter) {
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                datas.get(i).setEditModel(true);
            }
            downloadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only checked items are collected, and removeAll is called only when at least one was found,
     * e.g. 2 of 5 checked gives a two-item removal.
     */
    public void onDelete() {
        if (datas != null && datas.size() > 0 && null != downloadAdapter) {
            List<DownloadInfo> tempDataDownloadInfos = new ArrayList<>();
            for (DownloadInfo item : datas) {
                if (item.isChecked()) {
                    log.debug("delete:" + item.getId() + ":" + item.getName());
                    tempDataDownloadInfos.add(item);
                }
            }

            if(tempDataDownloadInfos.size() > 0 ){
                downloadManager.removeAll(tempDataDownloadInfos);
            }
        }

        // The hosting OfflineDownloadActivity is told of the deletion even when nothing was
        // checked or the list was empty.
        if (getActivity() != null && getActivity() instanceof OfflineDownloadActivity) {
            OfflineDownloadActivity activity = (OfflineDownloadActivity) getActivity();
            activity.onDeleted();
        }
    }

    /**
     * Puts every item into edit mode as well as checking it, so select-all works even if onEdit
     * was not called first.
     */
    public void onSelectAll() {
        if (datas != null && datas.size() > 0 && null != downloadAdapter) {
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                datas.get(i).setEditModel(true);
                datas.get(i).setChecked(true);
            }
            downloadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears both flags on every item, so a later onEdit starts with nothing checked.
     */
    public void onCancelDelete() {
        isEditModel = false;
        if (datas != null && datas.size() > 0 && null != downloadAdapter) {
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                datas.get(i).setEditModel(false);
                datas.get(i).setChecked(false);
            }
            downloadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Base count is always 0; subclasses that track checked items override it.
     */
    public int getSelectCount() {
        return 0;
    }

    protected void updateDownloadedItem(DownloadData data) {
    }

    /**
     * Runs for every connectivity broadcast, including disconnects, and always closes the loading
     * dialog first; the sync only continues when mobile or Wi-Fi reports connected.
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
            dismissLoading();

            // a device without mobile or wifi hardware reports null for that type
            if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                onNetworkAvailable(currentSyncVideoId);
            }
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment; any message, such as the one
     * onResume posts after 5 seconds, just closes the loading dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
        }
    };

    /**
     * The flag is cleared before any work, so a second connectivity broadcast after a confirm
     * click does not start another upload; if NetworkUtils still finds no network, the cancel hook
     * runs instead.
     */
    protected void onNetworkAvailable(long syncVideoId) {
        currentSyncVideoId = syncVideoId;
        if (isOnSyncDialogConfirmClick) {
            isOnSyncDialogConfirmClick = false;

            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                getWatchLog();
            } else {
                onSyncDialogCancelClick(syncVideoId);
            }
        }
    }

    /**
     * Expects the video id as its first string parameter and shows a sync loading dialog from
     * onPreExecute until onPostExecute.
     */
    protected class UploadWatchLogTask extends AsyncTask<String, Void, OfflineVideoWatchRecord> {

        @Override
        protected void onPreExecute() {
            showLoading(R.string.loading_info_sync);
            super.onPreExecute();
        }

        @Override
        protected OfflineVideoWatchRecord doInBackground(String... params) {
            // Local records are uploaded only when some exist, but the server record for the video
            // is fetched in every case.
            int recordsSize = draremexLocalDataManager.getLocalWatchRecordsSize();
            if (recordsSize > 0) {
                List<LocalWatchRecord> localWatchRecords = draremexLocalDataManager.getLocalWatchRecords();
                draremexWebDataManager.uploadWatchLogs(DataCenter.getUid(getActivity()), localWatchRecords);
            }
            return draremexWebDataManager.getVideoRecordById(DataCenter.getUid(getActivity()), params[0]);
        }

        @Override
        protected void onPostExecute(OfflineVideoWatchRecord result) {
            dismissLoading();
            onSyncCompleted(currentSyncVideoId, result);
            if (result != null)
                Logs.d(result.getSumDuration() + "");
            super.onPostExecute(result);
        }
    }

    /**
     * Same server lookup as UploadWatchLogTask but without uploading or a dialog; the result goes
     * to onGetWatchLog.
     */
    protected class GetWatchLogTask extends AsyncTask<String, Void, OfflineVideoWatchRecord> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected OfflineVideoWatchRecord doInBackground(String... params) {
            return draremexWebDataManager.getVideoRecordById(DataCenter.getUid(getActivity()), params[0]);
        }

        @Override
        protected void onPostExecute(OfflineVideoWatchRecord result) {
            onGetWatchLog(currentSyncVideoId, result);
            super.onPostExecute(result);
        }
    }

    /**
     * Removes only the first item whose id matches; if none matches, the list is left as it is and
     * the adapter is still refreshed.
     */
    protected void removeData(DownloadInfo data) {
        if (datas != null && datas.size() > 0 && null != downloadAdapter) {
            int size = datas.size();
            int removeIndex = -1;
            for (int i = 0; i < size; i++) {
                if (data.getId() == datas.get(i).getId()) {
                    removeIndex = i;
                    break;
                }
            }

            if(removeIndex != -1){
                log.debug("removeData:"+data.getId()+":"+data.getName()+":"+removeIndex);
                datas.remove(removeIndex);
            }
            downloadAdapter.notifyDataSetChanged();
        }
    }

    protected void updateDownloadItem(DownloadData data) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void onShow(){
        setAdapter();
    }
    /**
     * Launches the player for one video. When a watch record is supplied, its duration replaces
     * the item's stored duration, the item is saved through dbController, the record is stored as
     * a local watch log and DownloadedFragment.isRefreshUI is set. The durations were copied into
     * videoData before that step, so the player gets the newer value through setWatchRecord: an
     * item at 30 with a record of 120 carries 30 in videoData and 120 in its record.
     */
    protected void toPlayerActivity(DownloadInfo data, WatchRecord watchRecord) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_PLAY_ONE", true);

        List<VideoData> datas = new ArrayList<>();
        VideoData videoData = new VideoData();

        videoData.setId(data.getId());
        videoData.setVideoId(data.getVid());
        videoData.setModuleId(data.getParentId());
        videoData.setVideoName(data.getName());
        videoData.setVideoDuration(data.getVideoDuration());
        videoData.setWatchDuration(data.getWatchDuration());

        log.debug("toPlayerActivity:" + data.getId() + ":" + data.getName());

        if (watchRecord != null) {
            DownloadedFragment.isRefreshUI = true;
            if(watchRecord.getWatchDuration() != null){
                log.debug("toPlayerActivity setWatchDuration:"+watchRecord.getWatchDuration());
                data.setWatchDuration(watchRecord.getWatchDuration());
            }
            dbController.newOrUpdate(data);
            videoData.setWatchRecord(watchRecord);
            draremexLocalDataManager.insertWatchLog(watchRecord);
        }

        datas.add(videoData);
        // The cast holds because datas here is the local ArrayList built above.
        bundle.putSerializable("KEY_VIDEO_DATAS", (ArrayList<VideoData>) datas);

        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        bundle.putInt("KEY_GOOD_SUBJECT_MODULE_ID", data.getParentId());

        bundle.putInt("KEY_UID", DataCenter.getUid(getActivity()));
        bundle.putString("KEY_GOOD_SUBJECT_MODULE_NAME", data.getParentName());
        bundle.putInt("KEY_VIDEO_ID", data.getVid());
        intent.putExtras(bundle);
        // The result comes back to onActivityResult under this request code, where a returned
        // watch log is uploaded.
        startActivityForResult(intent, PlayerActivity.REQUEST_FOR_WATCH_RECORD);
    }

    /**
     * Acts only when offline, sending the flow straight to the cancel hook; with a network
     * connection nothing happens here.
     */
    protected void checkIsSyncWatchRecordsData(long syncVideoId) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            LocalPreferencesDataCenter.isNotNetworkUsed(getActivity());
            onSyncDialogCancelClick(syncVideoId);
        }
    }

    private void showSyncDataDialog(final long syncVideoId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sync_info)
                .setMessage(R.string.sync_message)
                .setCancelable(false)
                .setPositiveButton(R.string.info_setting, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onSyncDialogConfirmClick(syncVideoId);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Declining records in preferences that the app is used without network before
                    // the cancel hook runs.
                    public void onClick(DialogInterface dialog, int which) {
                        LocalPreferencesDataCenter.setNotNetworkUsed(getActivity(), true);
                        currentSyncVideoId = syncVideoId;
                        onSyncDialogCancelClick(syncVideoId);
                    }
                });
        //创建警告对话框
        AlertDialog alert = builder.create();
        //显示警告对话框
        alert.show();
    }

    /**
     * Opens the general system settings screen and listens for connectivity changes; the second
     * registration from onSyncDialogConfirmClick is ignored by the guard in
     * registerNetworkStatusReceiver.
     */
    protected void toNetworkSetingActivity() {

        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
        registerNetworkStatusReceiver();

    }

    protected void onSyncDialogCancelClick(long syncVideoId) {

    }

    /**
     * The id and flag are stored before settings open, so the receiver and onResume can act on
     * them when the user returns.
     */
    protected void onSyncDialogConfirmClick(long syncVideoId) {
        currentSyncVideoId = syncVideoId;
        isOnSyncDialogConfirmClick = true;
        toNetworkSetingActivity();
        registerNetworkStatusReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A watch log is uploaded only for the player launched with REQUEST_FOR_WATCH_RECORD, and
        // only on RESULT_OK with a non-null log.
        if (requestCode == PlayerActivity.REQUEST_FOR_WATCH_RECORD) {
            if (resultCode == getActivity().RESULT_OK) {
                WatchLog watchLog = (WatchLog) data.getSerializableExtra("KEY_WATCH_LOG");
                if (watchLog != null) {
                    new UploadRecord(getActivity(), DataCenter.getUid(getActivity())).startUpload(this, watchLog);
                }
            }
        }
    }

    /**
     * Each call builds a new dialog and overwrites the field, so dismissLoading can only close the
     * most recent one.
     */
    protected void showLoading(int resid) {
        progressDialog = LoadingDialog.build(getActivity());
        progressDialog.setMessage(getString(resid));
        progressDialog.show();
    }

    public void onDonwloadChecked(boolean isChecked) {

    }

    /**
     * Called by UploadWatchLogTask with the server record; the List overload below is not called
     * from this class.
     */
    public void onSyncCompleted(long syncVideoId, OfflineVideoWatchRecord result) {

    }

    public void onGetWatchLog(long syncVideoId, OfflineVideoWatchRecord result) {


    }

    protected void onSyncCompleted(long syncVideoId, List<WatchRecord> result) {

    }

    /**
     * Callbacks for the UploadRecord started in onActivityResult; the base class ignores upload
     * progress and results.
     */
    @Override
    public void uploadBegin() {
    }

    @Override
    public void uploadPercentUpdate(int mUploadCount, int needUploadNum) {
    }

    @Override
    public void uploadSuccess() {

    }

    @Override
    public void uploadFail(int statusCode, String message) {
    }

    /**
     * dismiss can throw when the dialog's window has already gone; the exception is logged rather
     * than allowed to crash the fragment.
     */
    protected void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {

        // Back from settings while a sync is pending: a network loading dialog is shown and closed
        // after 5000 ms by the handler, unless a connectivity broadcast closes it first.
        if (isOnSyncDialogConfirmClick) {
            showLoading(R.string.loading_info_network);

            final Runnable r = new Runnable() {
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };

            handler.postDelayed(r, 5000);
        }

        super.onResume();

        String pageStart = getPageStart();
        MobclickAgent.onPageStart(pageStart);
    }

    protected String getPageStart() {
        return getClass().getSimpleName();
    }

    /**
     * Uses the connectivity-change broadcast action, so every network state change reaches
     * ConnectionChangeReceiver.
     */
    private void registerNetworkStatusReceiver() {
        // One receiver at a time: the confirm path asks twice.
        if (myReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        myReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(myReceiver, filter);
    }

    /**
     * Clearing the field lets a later sync register a new receiver.
     */
    private void unregisterNetworkStatusReceiver() {
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    @Override
    public void onStop() {
        // While a sync waits for the network (the user is in settings) the receiver stays; once
        // it has started the sync, stopping unregisters it, and so does destroying the fragment.
        if (!isOnSyncDialogConfirmClick)
            unregisterNetworkStatusReceiver();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters without checking the flag, so a pending sync cannot keep the receiver alive
        // after the fragment is gone.
        unregisterNetworkStatusReceiver();
        super.onDestroy();
    }

    /**
     * Starts UploadWatchLogTask with currentSyncVideoId as a string, e.g. 42 becomes "42". From
     * API 11 on, the task goes to the thread pool executor so it runs alongside other AsyncTasks
     * instead of waiting in the default serial queue.
     */
    public void getWatchLog() {
        if (Build.VERSION.SDK_INT < 11) {
            new UploadWatchLogTask().execute(currentSyncVideoId + "");
        } else {
            new UploadWatchLogTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentSyncVideoId + "");
        }
    }

}
