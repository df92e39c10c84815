/*
 * Process-wide static flags, defaulting to false, set and read by other classes without
 * synchronization.
 */
package com.draremex.app.util;

public class GlobalParams {
	public static boolean isDownload;
	
	
	/**
	 * 是否查看单个视频(true:课程列表界面、false:课程首页3D滑动界面)
	 */
	public static boolean isNew;
	
	
	/**
	 * 是否显示真题错题的开关(true显示,否则不显示)
	 */
	public static boolean isShowErrorExam;
	
	/**
	 * 浏览器加载记录 
	 */
	public static boolean isBrowser;
	
}
