package com.draremex.app.Data.download.upgrade;

/**
 * Separate from download.DownloadStatus; the constants differ, so check imports.
 */
public enum DownloadStatus { 	
	NOT_DOWNLOAD,  		//未下载
	START,         		//开始下载       等待       正在下载     暂停     完成  删除     下载失败
	WAITING,                                        	    
	LOADING,               	 
	PAUSE,                 	
	DONE, 						               	
	DELETE,     	 															    
	ERROR; 	
}
