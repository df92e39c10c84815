/*
 * Receives push-service broadcasts and branches on the action extra. Action 10001 carries a
 * payload: a feedback receipt is sent, an advertise task is started, and the payload is parsed as
 * JSON into BasePush. If its command is PUSH_UPLOAD_LOG, the log file is zipped and sent by FTP on
 * a background task. Action 10002 carries the client ID, which is uploaded with the uid and device
 * id only when a uid is stored. The context field is set on each receive and is read later by the
 * async tasks and by showNotification.
 */
package com.draremex.app.getui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import cn.dalmevia.android.lib.zip.CompressUtil;

import com.google.gson.Gson;
import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.Data.Server.Security.Passport;
import com.draremex.alarm.R;
import com.draremex.app.Data.Push.Advertise;
import com.draremex.app.Data.Push.AdvertiseData;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.getui.domain.BasePush;
import com.draremex.app.getui.domain.PushConsts;
import com.draremex.app.util.DeviceUtils;
import com.draremex.app.util.FtpUtils;
import com.draremex.app.util.LogUtils;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.apache.log4j.Logger;

public class GetuiPushReceiver extends BroadcastReceiver {

    private final Logger log = Logger.getLogger(GetuiPushReceiver.class);

    private NotificationManager notificationManager;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        // This flag is only logged; no branch below depends on it.
        boolean notificationEnable = LocalPreferencesDataCenter.getNotificationEnable(context);

        this.context = context;
        Bundle bundle = intent.getExtras();
        log.debug("onReceive() action=" + bundle.getInt("action") + " :" + notificationEnable);
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                log.debug("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Decoded with the platform default charset. The result is never null, so only
                    // an empty payload skips the advertise task.
                    String data = new String(payload);
                    if (null != data && !TextUtils.isEmpty(data)) {
                        new GetAdvertiseTask().execute(data);
                    }
                    log.debug("get Payload:" + data);

                    // Malformed JSON or an unknown command is swallowed here, so a bad payload
                    // never stops the receiver.
                    try {
                        Gson gson = new Gson();
                        BasePush basePush = gson.fromJson(data, BasePush.class);
                        if (null != basePush) {
                            switch (basePush.getA()) {

                                case PushConsts.PUSH_UPLOAD_LOG:
                                    // 上传日志
                                    uploadLog();
                                    break;

                                default:
                                    break;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                log.debug("cid:" + cid);

                int uid = DataCenter.getUid(context);
                // The upload needs a non-empty cid and a uid other than -1.
                if (null != cid && !TextUtils.isEmpty(cid) && uid != -1) {
                    // 上传到服务器
                    DraremexWebDataManager draremexWebDataManager = new DraremexWebDataManager(context, -1);
                    draremexWebDataManager.uploadPushInfo(DataCenter.getUid(context), Passport.getDeviceId(context), cid);
                }
                break;

            default:
                break;
        }
    }

    /**
     * push 上传日志
     */
    private void uploadLog() {
        // 压缩日志文件并上传至服务器
        log.debug("push upload log");
        // Zipping and FTP run in doInBackground, off the broadcast's main thread.
        new UploadLog().execute((Void) null);
    }

    private void preparData(Advertise result) {

        ArrayList<AdvertiseData> datas = result.getData();
        // Only the first entry is shown; a null or empty list shows nothing.
        if (null != datas && datas.size() > 0) {

            AdvertiseData advertiseData = datas.get(0);
            if (null != advertiseData){
                showNotification(advertiseData);
            }
        }
    }

    private class GetAdvertiseTask extends AsyncTask<String, Integer, Advertise> {

        @Override
        protected Advertise doInBackground(String... params) {

            DraremexWebDataManager draremexWebDataManager = new DraremexWebDataManager(context, -1);

            return null;
        }

        @Override
        protected void onPostExecute(Advertise result) {
            // A null result skips the notification entirely.
            if (null != result) {
                preparData(result);
            }
            super.onPostExecute(result);
        }
    }

    public void showNotification(AdvertiseData advertiseData) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon_draremex,
                advertiseData.getTitle(), System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intentNotification = new Intent();
        intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = null;

        // Type 1 opens targetUrl through a VIEW intent. Any other type leaves the intent without
        // an action or data.
        switch (advertiseData.getEventType()) {
            case 1:

                Uri uri = Uri.parse(advertiseData.getTargetUrl());
                intentNotification.setAction("android.intent.action.VIEW");
                intentNotification.setData(uri);
                break;

            default:

                break;
        }

        // The request code comes from the current time, so each notification gets its own
        // PendingIntent instead of updating an earlier one.
        contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                intentNotification, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, advertiseData.getTitle(), advertiseData.getContent(), contentIntent);
        // A random id means each new notification is usually added rather than replacing the
        // previous one.
        notificationManager.notify(new Random().nextInt(), notification);

    }

    class UploadLog extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // This stays false when the log file is missing or any step throws; it becomes true
            // only if ftpUpload returns true.
            boolean result = false;
            // 上传log日志

            String file = LogUtils.getLogFile(context);
            File logFile = new File(file);
            if (logFile.exists()) {
                try {

                    // 设备信息
                    String devidesInfo = DeviceUtils.buildDevidesInfo(context);
                    log.debug(devidesInfo);
                    // 压缩文件
                    String zipFile = CompressUtil.zip(file, "YOUR_ZIP_PASSWORD");
                    // 上传文件
                    result = FtpUtils.ftpUpload(zipFile, LogUtils.getRemoteFilename(context),
                            LogUtils.getRemotePath(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // The outcome is only logged; a failed upload is not retried.
            if (result) {
                log.debug("push uploal log success");
            } else {
                log.debug("push uploal log fail");
            }
        }


    }
}
