/*
 * Callback contract for download events: progress with the downloaded size, status changes and
 * completion for one entry, plus separate progress and completion hooks for multi-file downloads
 * such as zip archives.
 */
package cn.dalmevia.android.downloader;

import com.draremex.app.Data.download.DownloadData;

public interface DownloadListener {

	public void onDownloadComplete(DownloadData entry);

	public void onDownloadProgressChanged(long dowmloadedSize, DownloadData entry);

	public void onDownloadStatusChanged(DownloadData entry);
	
	/**
	 * 多文件下载(如zip)进度变化时触发此方法
	 * @param entry
	 */
	public void onMultiDownloadProgressChanged(DownloadData entry);

	/**
	 * 多文件下载(如zip)， 解压完成时触发此方法(不能在onDownloadComplete处理解压)
	 * @param entry
	 */
	public void onMultiDownloadComplete(DownloadData entry);
	
}
