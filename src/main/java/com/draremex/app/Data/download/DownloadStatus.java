package com.draremex.app.Data.download;

/**
 * 本地任务的状态
 * */
public enum DownloadStatus {
    
	/**
	 * Stored by constant name, so renaming one breaks rows saved earlier.
	 */
	downloading, //下载中
	pause,//暂停
	cancel,//取消
    add, //添加
    waiting,//等待
    done,//完成
    resume,//恢复
    delete,//删除
    download_faild,//下载失败
    pause_all
}
