/*
 * Callback through which a DownloadInfo is passed to the implementer on progress.
 */
package com.draremex.app.util;

import com.draremex.app.Data.download.DownloadInfo;

public interface OnDownloadListener {
	public void onProgress(DownloadInfo download);
}
