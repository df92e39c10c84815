/*
 * Copies one HTTP response into a local file starting at a saved byte offset. For a single file
 * that is the entry's URL and path. For a multi-part entry it is the base URL plus the current
 * part name, written into a file under the base path. After each 4 KB read it writes the bytes,
 * updates progress and percent on the shared entry, calls the listener and recomputes speed and
 * remaining time. A pause seen in the entry's status blocks on the owning DownloadTask until
 * resume wakes it, then reconnects at the new offset; a cancel comes through the separate status
 * field. At end of stream it reports part or file completion, and an IOException marks the entry
 * failed.
 */
package cn.dalmevia.android.downloader.task;

import android.content.Context;

import cn.dalmevia.android.downloader.DownloadListener;
import cn.dalmevia.android.downloader.observer.DataChanger;
import cn.dalmevia.android.downloader.utils.FileUtils;
import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadStatus;
import com.draremex.app.Data.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;

/**
 * 实际的下载线程，从上次的断点开始续传，暂停时等待任务唤醒后重新建立连接。
 * 
 */
public class DownloadThread extends Thread {

    private static final String TAG = "DownloadThread";
    private DownloadData entry;
    /**
     * Offset this run started at; the loop's total is added to it for every file position and
     * reconnect.
     */
    private long currentProgress;
    private double speed;
    private long time;
    private long currentTime;
    private DownloadTask task;
    private DownloadListener listener;
    /**
     * Separate from the entry's status: written only by setStatus and resume1, and read for cancel
     * and for the stopping checks after the loop.
     */
    private DownloadStatus status;
    private boolean isStop;
    private DataChanger dataChanger;
    private double percent;

    public DownloadThread(DownloadTask task, Context context, DownloadData entry,
            DownloadListener listener) {
        this.entry = entry;
        this.task = task;
        this.listener = listener;
        dataChanger = DataChanger.getInstance(context);
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection;
            // 从上次的断点开始
            if (entry.isMultiPart()) {
                currentProgress = entry.getCurrentDownloadProgress();
                // Opened at the part's saved offset so the transfer continues where it stopped.
                connection =
                        FileUtils.getHttpUrlConnection(true, entry.getBashUrl()
                                + entry.getCurrentDownloadName(), currentProgress,
                                entry.getCurrentDownloadSize());
            } else {
                currentProgress = entry.getProgress();
                connection = FileUtils.getHttpUrlConnection(true, entry.getUrl(), currentProgress,
                        entry.getSize());
            }

            RandomAccessFile raf;
            if (entry.isMultiPart()) {
                // resolvePartFile rejects a part name that resolves outside the download folder.
                raf = new RandomAccessFile(
                        resolvePartFile(entry.getBasePath(), entry.getCurrentDownloadName()), "rw");
            } else {
                raf = new RandomAccessFile(entry.getPath(), "rw");
            }

            InputStream is = connection.getInputStream();

            int length = -1;
            int total = 0;
            byte[] buffer = new byte[4096];
            long lastTime = 0;

            // 开始传送
            raf.seek(currentProgress);
            // Time already covered by earlier parts; this part's share is added to it for the
            // overall percent.
            double lastDownloadTotulTime = entry.getDownloadTotulTime();

            while ((length = is.read(buffer)) != -1) {
                raf.write(buffer, 0, length);
                total += length;
                if (listener != null) {
                    if (entry.isMultiPart()) {
                        entry.setCurrentDownloadProgress(currentProgress + total);
                        // Percent is weighted by playlist time. Example: 250,000 of 1,000,000
                        // bytes is 0.25; with a 10 s part and 30 s before it, 32.5 s of 100 s
                        // gives "32.5".
                        double perecent =
                                (double) total / (double) entry.getCurrentDownloadSize();
                        double totulDownloadTime =
                                (perecent * entry.getCurrentDownloadTime()) + lastDownloadTotulTime;
                        entry.setDownloadTotulTime(totulDownloadTime);
                        double finallyPerecent = totulDownloadTime / entry.getTotulTime();
                        String per = StringUtils.formatDecimal((finallyPerecent * 100), 1);
                        Logs.d(TAG, perecent + "：" + totulDownloadTime + ":" + finallyPerecent
                                + ":" + per);
                        entry.setPercent(per);
                    } else {
                        entry.setProgress(total + currentProgress);
                    }
                    listener.onDownloadProgressChanged(getId(), entry);
                }

                // Returns the current time, which the next chunk uses as its start.
                lastTime = computerDownloadInfo(length, lastTime);
                String id;
                if (entry.isMultiPart()) {
                    id = entry.getCurrentDownloadName();
                } else {
                    id = entry.getId();
                }
                Logs.d(TAG, "downloading threadId:" + getId() + ":" + entry.getPath() + ":"
                        + id + ":" + entry.getProgress() + ":" + entry.getSize() + ":"
                        + isStop + ":" + entry.getSpeed() + ":" + entry.getDisplayName());

                // A cancel stops the download; pause and pause-all block here, until
                // DownloadTask.resume calls notifyAll on the task. The connection is then reopened
                // at the saved offset plus what this run read.
                if (status == DownloadStatus.cancel) {
                    break;
                }
                if (entry.getStatus() == DownloadStatus.pause
                        || entry.getStatus() == DownloadStatus.pause_all) {
                    synchronized (task) {
                        try {
                            Logs.d(TAG, "pause " + entry.getId() + ":" + entry.getStatus());
                            task.wait();
                            if (entry.isMultiPart()) {
                                connection =
                                        FileUtils.getHttpUrlConnection(true, entry.getBashUrl()
                                                + entry.getCurrentDownloadName(), currentProgress + total,
                                                entry.getCurrentDownloadSize());
                            } else {
                                connection =
                                        FileUtils.getHttpUrlConnection(true, entry.getUrl(),
                                                currentProgress + total, entry.getSize());
                            }
                            raf.seek(currentProgress + total);
                            is = connection.getInputStream();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Logs.d(TAG, "resume inner");
            }
            Logs.d(TAG, "resume outer");
            if (entry.isMultiPart()) {
                // Part completion is reported only when the status field holds none of the
                // stopping states. setStatus and resume1 assign that field.
                if (status == DownloadStatus.pause || status == DownloadStatus.cancel
                        || status == DownloadStatus.pause_all || listener == null) {

                } else {
                    listener.onMultiDownloadComplete(entry);
                }
            } else {
                // Only an exact match counts as done; a cancel that breaks early leaves progress
                // below size.
                if (entry.getProgress() == entry.getSize()) {
                    entry.setStatus(DownloadStatus.done);
                    if (listener != null) {
                        listener.onDownloadComplete(entry);
                    }
                }
            }

            // A cancelled entry is reported as deleted rather than changed.
            if (status == DownloadStatus.cancel) {
                dataChanger.notifyDataDeleted(entry);
            } else {
                dataChanger.notifyDataChanged(entry);
            }

            is.close();
            raf.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Any other I/O failure marks the entry failed and reports it through the listener.
            entry.setStatus(DownloadStatus.download_faild);
            if (listener != null) {
                listener.onDownloadStatusChanged(entry);
            }
        }

        super.run();
    }

    /**
     * Joins basePath and name by plain concatenation, then requires the canonical result to lie
     * under a folder: basePath itself if it ends in a separator, otherwise its parent, or "." when
     * it is null or empty. Example: "/data/dl/" with "a.ts" gives "/data/dl/a.ts" and is accepted;
     * "../b.ts" resolves to "/data/b.ts" and throws IOException.
     */
    private static File resolvePartFile(String basePath, String name) throws IOException {
        File target = new File(basePath + name);
        File dir;
        if (basePath == null || basePath.isEmpty()) {
            dir = new File(".");
        } else if (basePath.endsWith(File.separator)) {
            dir = new File(basePath);
        } else {
            dir = new File(basePath).getAbsoluteFile().getParentFile();
        }
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        if (!target.getCanonicalPath().startsWith(dirPath)) {
            throw new IOException("Part file outside download folder: " + name);
        }
        return target;
    }

    /**
     * Speed in KB/s is the chunk size over the seconds since lastTime, e.g. 4,096 bytes in 0.5 s
     * gives 8.0. Percent is set here only for single files, since multi-part percent is set in the
     * loop.
     */
    private long computerDownloadInfo(int length, long lastTime) {
        currentTime = System.currentTimeMillis();
        speed = (length / 1024.0) / ((currentTime - lastTime) / 1000.0);
        time = (long) ((entry.getSize() - entry.getProgress()) / speed);
        if (!entry.isMultiPart()) {
            percent = entry.getProgress() / (double) entry.getSize() * 100;
            Logs.d("computer", speed + ":" + percent);
            entry.setPercent(StringUtils.formatDecimal(percent, 1));
        }
        entry.setSpeed(StringUtils.formatDecimal(speed, 1));
        entry.setTime(StringUtils.formatDuring(time));
        lastTime = System.currentTimeMillis();
        return lastTime;
    }

    /**
     * Only records the status; the loop sees a cancel after its current read returns.
     */
    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    /**
     * Sets the entry status that the loop checks after each chunk before blocking on the task.
     */
    public synchronized void pause(boolean isPauseAll) {
        if (isPauseAll) {
            entry.setStatus(DownloadStatus.pause_all);
        } else {
            entry.setStatus(DownloadStatus.pause);
        }
    }

    /**
     * Clears both statuses so that neither the pause check nor the completion check treats the
     * thread as stopped.
     */
    public synchronized void resume1() {
        entry.setStatus(DownloadStatus.downloading);
        status = DownloadStatus.downloading;
    }

}
