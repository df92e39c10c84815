/*
 * Receives a uid and a serialized list of watch logs through the start intent, then runs an
 * AsyncTask that stores the logs locally, turns them into local watch records, saves those too and
 * uploads them for that uid. The upload runs off the main thread, while onPostExecute shows a
 * success or failure toast on the main thread. The service stops itself when the task finishes, or
 * at once when it is started with a null intent.
 */
package com.draremex.app.DraremexPlayer.Service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.draremex.Data.Greenrobot.DraremexDao.DraremexLocalDataManager;
import com.draremex.Data.Greenrobot.DraremexDao.LocalWatchRecord;
import com.draremex.Data.Greenrobot.DraremexDao.WatchLog;
import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.alarm.R;

import java.util.ArrayList;
import java.util.Arrays;

public class UploadWatchLogService extends Service {
    /**
     * Intent extra keys shared with callers: KEY_UID holds an int, and KEY_WATCH_LOGS must hold a
     * serializable ArrayList of WatchLog.
     */
    public static String KEY_WATCH_LOGS = "KEY_WATCH_LOGS";
    public static String KEY_UID = "KEY_UID";
    /**
     * Set in onStartCommand before the task starts, then read by the task for both the local data
     * manager and the upload call.
     */
    private int uid;
    private ArrayList<WatchLog> watchLogs;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Falls back to -1 when the caller did not put a uid in the intent.
            uid = intent.getIntExtra(KEY_UID, -1);
            watchLogs = (ArrayList<WatchLog>) intent.getSerializableExtra(KEY_WATCH_LOGS);

            // executeOnExecutor exists only from API 11, so older devices use execute. Newer ones
            // use the thread pool so this upload does not wait behind other AsyncTasks on the
            // serial default executor.
            if (Build.VERSION.SDK_INT < 11) {
                new UploadRecordTask().execute(watchLogs.toArray(new WatchLog[0]));
            } else {
                new UploadRecordTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, watchLogs.toArray(new WatchLog[0]));
            }
        } else {
            // With no intent there are no logs to upload, so the service reports the error and
            // stops right away.
            Toast.makeText(this, "service upload error null intent", Toast.LENGTH_SHORT).show();
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
    public class UploadRecordTask extends AsyncTask<WatchLog,Integer,Boolean>{
        private DraremexLocalDataManager draremexLocalDataManager;
        private DraremexWebDataManager draremexWebDataManager;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so both managers exist before any
            // background work uses them.
            draremexLocalDataManager = DraremexLocalDataManager.getInstance(UploadWatchLogService.this, uid);
            draremexWebDataManager = new DraremexWebDataManager();
        }

        @Override
        protected Boolean doInBackground(WatchLog... params) {
            ArrayList<WatchLog> watchLogs = new ArrayList<WatchLog>(Arrays.asList(params));
            draremexLocalDataManager.insertWatchLog(watchLogs, true);
            ArrayList<LocalWatchRecord> localWatchRecords = new ArrayList<LocalWatchRecord>();
            for (int i = 0; i < watchLogs.size(); i++) {
                WatchLog watchLog = watchLogs.get(i);
                LocalWatchRecord localWatchRecord = new LocalWatchRecord();
                localWatchRecord.setId(watchLog.getId());
                localWatchRecord.setWatchTime(watchLog.getWatchTime());
                // A null start or end is stored as 0, and end is narrowed with intValue. For
                // example, a log with start 120 and a null end gives a record with start 120 and
                // end 0.
                localWatchRecord.setStart(watchLog.getStart() == null ? 0 : watchLog.getStart());
                localWatchRecord.setEnd(watchLog.getEnd() == null ? 0 : watchLog.getEnd().intValue());
                localWatchRecord.setDuration(watchLog.getDuration());
                localWatchRecords.add(localWatchRecord);
            }
            // The records are saved before the network call, so if the upload fails they stay in
            // local storage.
            draremexLocalDataManager.insertLocalWatchRecord(localWatchRecords);
            boolean isSuccess=false;
            if (draremexWebDataManager.uploadWatchLogs(uid, localWatchRecords)) {
                // The records sent are cleared only after the server accepts the upload.
                draremexLocalDataManager.deleteLocalWatchRecord(localWatchRecords);
                isSuccess = true;
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            if (isSuccess) {
                Toast.makeText(UploadWatchLogService.this, R.string.string_upload_watch_log_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UploadWatchLogService.this, R.string.string_upload_watch_log_fail, Toast.LENGTH_SHORT).show();
            }
            // stopSelf() without a start id ends the service, whichever start request this task
            // came from.
            stopSelf();
        }
    }
}
