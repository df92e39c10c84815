/*
 * Callback for one download task, handed its DownloadInfo on progress and on next.
 */
package cn.dalmevia.android.downloader.callback;

import com.draremex.app.Data.download.DownloadInfo;

/**
 * 单个下载任务回调
 * 
 */
public interface OnDownloadListener {
	//更新进度
	public void onProgress(DownloadInfo info);

	public void onNext(DownloadInfo info);

}
