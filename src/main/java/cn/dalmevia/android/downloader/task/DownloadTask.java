/*
 * Drives one download entry from size lookup to completion and reports its progress to the
 * database, to observers and to the handler. start fetches a missing single-file size on an
 * AsyncTask first; URLs containing "m3u8" are instead downloaded as a playlist and split into
 * parts. Multi-part entries run one part at a time: startNextFilePart polls a part and looks up
 * its size, a DownloadThread downloads it, and onMultiDownloadComplete chains to the next part
 * until none remain. Each thread gets this object as both listener and wait monitor, so resume
 * must call notifyAll on it to wake a paused thread.
 */
package cn.dalmevia.android.downloader.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.dalmevia.android.downloader.DownloadListener;
import cn.dalmevia.android.downloader.db.DBController;
import cn.dalmevia.android.downloader.excetpion.ObtainFileSizeException;
import cn.dalmevia.android.downloader.observer.DataChanger;
import cn.dalmevia.android.downloader.utils.FileUtils;
import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadStatus;
import com.draremex.app.Data.download.Part;

import java.util.LinkedList;

/**
 * 下载任务，负责开启下载线程并且传递进度给观察者
 * 
 */
public class DownloadTask implements DownloadListener {

    private static final String TAG = "DownloadTask";
    /**
     * Receives the completion message (what = 100, obj = entry id) once a download or the last
     * part finishes.
     */
    private Handler handler;
    private DownloadData entry;
    private Context context;
    private DownloadThread downloadThread;
    /**
     * Time of the last throttled observer update; starting at 0 lets the first progress call
     * notify at once.
     */
    private long lastTime;
    private long currentTime;
    private DataChanger dataChanger;
    private DBController dbController;
    /**
     * For multi-part entries, the bytes of all finished parts. onMultiDownloadComplete refreshes
     * it from the entry, and progress callbacks add the current part's bytes on top.
     */
    private long currentProgress;
    /** Set by setStatus while this task's size lookup runs, so that lookup does not start it. */
    private volatile boolean interrupteObtainFileSize;

    public DownloadTask(Context context, DownloadData entry, Handler mHandler) {
        this.entry = entry;
        this.handler = mHandler;
        this.context = context;
        dataChanger = DataChanger.getInstance(context);
        dbController = DBController.getInstance(context);
        currentProgress = entry.getProgress();
    }

    /**
     * 启动下载任务
     */
    public void start() {
        // Clear the flag so the size lookup started below can go on to startDownload; setStatus
        // sets it to true to stop that from happening.
        interrupteObtainFileSize = false;
        // Multi-part entries skip the whole-file lookup because each part's size is fetched in
        // startNextFilePart.
        if (entry.isMultiPart()) {
            startDownload();
        } else {
            // A size above 0 is already known, for example from a saved entry, so only a size of 0
            // or less triggers the lookup.
            if (entry.getSize() > 0) {
                startDownload();
            } else {
                new GetFileLengthTask().execute((Void) null);
            }
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        dataChanger.notifyDataChanged(entry);
        if (entry.isMultiPart()) {
            // A null name means no part has begun; otherwise that part resumes from its saved
            // currentDownloadProgress, which the thread reads.
            if (entry.getCurrentDownloadName() == null) {
                // 开始第一个文件
                startNextFilePart();
            } else {
                // 继续下载这个文件
                startDownloadThread();
            }
            return;
        }
        startDownloadThread();
    }

    /**
     * 开启一个新线程下载下一个文件
     */
    private void startNextFilePart() {
        // poll removes the head part, so each part is started once; its progress is reset to 0
        // before its size is fetched.
        Part part = entry.poll();
        if (part != null) {
            entry.setCurrentDownloadName(part.getName());
            entry.setCurrentDownloadProgress(0);
            entry.setCurrentDownloadTime(part.getTime());
            // 获取这个文件的大小
            new GetSingleFileLengthTask().execute(part);
        } else {
            // 所有文件下载完成了
            sendDownloadCompleteMessage(entry);
        }

    }

    /**
     * 开始下载线程
     */
    private void startDownloadThread() {
        downloadThread = new DownloadThread(this, context, entry, this);
        downloadThread.start();
    }

    @Override
    public void onDownloadProgressChanged(long threadId, DownloadData entry) {
        if (entry.isMultiPart()) {
            // Overall progress is finished parts plus the current part, e.g. 3,000,000 + 500,000 =
            // 3,500,000 bytes.
            this.entry.setProgress(currentProgress
                    + entry.getCurrentDownloadProgress());
        }
        // The database is written on every 4 KB chunk, while observers below are throttled.
        dbController.newOrUpdate(entry);

        dataChanger.addNotifiy(entry);
        currentTime = System.currentTimeMillis();
        // Calls arriving 400 ms and then 1,200 ms after the last update: only the second passes
        // the 1,000 ms check and notifies.
        if (currentTime - lastTime > 1000) {
            dataChanger.notifyDataChanged(entry);
            dataChanger.updateNotification(entry);
            lastTime = currentTime;
        }
        Logs.d(TAG, this.entry.getId() + ":" + this.entry.getDisplayName() + ":"
                + this.entry.getStatus());

    }

    @Override
    public void onMultiDownloadProgressChanged(DownloadData entry) {
    }

    @Override
    public void onDownloadComplete(DownloadData entry) {
        dataChanger.notifyOneData(entry);
        dataChanger.removeNotifiy(entry.getId());
        dbController.newOrUpdate(entry);

        dataChanger.updateNotification(entry);
        sendDownloadCompleteMessage(entry);
    }

    private void sendDownloadCompleteMessage(DownloadData entry) {
        Message msg = handler.obtainMessage();
        msg.what = 100;
        msg.obj = entry.getId();
        handler.sendMessage(msg);
    }

    @Override
    public void onMultiDownloadComplete(DownloadData entry) {
        currentProgress = entry.getProgress();
        Logs.d("multi file:" + entry.getCurrentDownloadName() + "download success");
        // The queue is checked on this task's entry; once empty, the part just finished was the
        // last, so the entry is marked done at full size and the following poll returns null and
        // sends completion.
        if (this.entry.getParts().size() <= 0) {
            Logs.d("multi file:" + entry.getId() + "download success");
            entry.setStatus(DownloadStatus.done);
            entry.setProgress(entry.getSize());
            entry.setPercent("100");
            dataChanger.updateNotification(entry);
        }
        dbController.newOrUpdate(entry);
        dataChanger.notifyDataChanged(entry);
        startNextFilePart();
    }

    public void setStatus(DownloadStatus status) {
        // Set even when no thread exists yet, which covers a size lookup that is still running.
        interrupteObtainFileSize = true;
        if (downloadThread != null) {
            downloadThread.setStatus(status);
        }
    }

    @Override
    public void onDownloadStatusChanged(DownloadData data) {
        dataChanger.notifyDataChanged(data);
        dbController.newOrUpdate(data);
        Logs.d(TAG, data.getId() + ":" + data.getStatus());
    }

    /**
     * True until startDownloadThread has created a thread, whatever that thread's state.
     */
    public boolean isPause() {
        return downloadThread == null;
    }

    public void pause(boolean isPauseAll) {
        if (downloadThread != null) {
            downloadThread.pause(isPauseAll);
        }
    }

    public void resume() {
        // resume1 sets the downloading status before notifyAll wakes the thread blocked in
        // task.wait().
        if (downloadThread != null && !downloadThread.isInterrupted()) {
            downloadThread.resume1();

            synchronized (this) {
                notifyAll();
            }
        }
    }

    // 获取文件长度任务
    class GetFileLengthTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Any URL containing "m3u8" anywhere is treated as a playlist.
            if (entry.getUrl().lastIndexOf("m3u8") != -1) {
                // 获取m3u8文件
                entry.setMultiPart(true);
                // The playlist is saved to the entry's path; a null return marks the entry failed.
                String str = FileUtils.downloadFile(entry.getUrl(), entry.getPath());
                if (str == null) {
                    // m3u8文件下载失败
                    entry.setStatus(DownloadStatus.download_faild);
                } else {
                    LinkedList<Part> parts = FileUtils.parseM3u8(entry);
                    Logs.d("multi file size：" + entry.getSize());
                    entry.setParts(parts);
                }
                dbController.newOrUpdate(entry);
                dataChanger.notifyDataChanged(entry);
            } else {
                // 获取这个文件的大小
                long size;
                try {
                    size = FileUtils.getFileSize(entry.getUrl());
                    Logs.d("single file size：" + size);
                    entry.setSize(size);
                } catch (ObtainFileSizeException e) {
                    entry.setStatus(DownloadStatus.download_faild);
                    dataChanger.notifyDataChanged(entry);
                    e.printStackTrace();
                }
            }

            return null;
        }

        /*
         * 如果获取文件大小被中断，则不开始下载。
         */
        @Override
        protected void onPostExecute(Void result) {
            // Flag set by setStatus while the lookup ran. A failed lookup leaves the entry failed.
            if (!interrupteObtainFileSize && entry.getStatus() != DownloadStatus.download_faild) {
                startDownload();
            }
        }

    }

    // 获取某个文件长度任务
    class GetSingleFileLengthTask extends AsyncTask<Part, Void, Long> {

        @Override
        protected Long doInBackground(Part... params) {
            Part part = params[0];
            // Part URL is the base URL with the part name appended.
            String filePath = entry.getBashUrl() + entry.getCurrentDownloadName();
            // If the lookup fails the size stays 0 and onPostExecute still starts the thread.
            long size = 0;
            try {
                size = FileUtils.getFileSize(filePath);
            } catch (ObtainFileSizeException e) {
                e.printStackTrace();
            }

            return size;
        }

        @Override
        protected void onPostExecute(Long result) {
            // Runs on the main thread, then starts downloading this part.
            entry.setCurrentDownloadSize(result);
            startDownloadThread();
            super.onPostExecute(result);
        }

    }
}
