/*
 * Callback reporting a check-state change while picking courses to download.
 */
package com.draremex.app.Video.callback;

/**
 * 回调通知, 下载课程时操作选中或取消选中的课程
 *
 */
public interface OnDownloadCheckChangeListener {
    void onDonwloadChecked(boolean hasChecked);
}
