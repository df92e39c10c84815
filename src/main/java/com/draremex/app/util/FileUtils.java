/*
 * Measures storage with StatFs and directory walks, and builds download records and folders.
 * getDownloadInfo first calls makeSomeDir, which reads the configured download root from
 * preferences, optionally appends "draremex/" and creates a per-user, per-parent directory whose
 * names are MD5 hashes. It then fills a DownloadInfo whose target path lies in that directory. The
 * size methods are independent: the string variants format the long byte counts through
 * StringUtils.
 */
package com.draremex.app.util;

import android.os.Environment;
import android.os.StatFs;

import com.draremex.app.Data.Video.VideoData;
import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.utils.MD5;
import com.draremex.app.Data.utils.StringUtils;
import com.draremex.app.Data.utils.VideoUtils;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Main.DrareMexApp;

import java.io.File;

public class FileUtils {
	
	// 最大预留空间
	private static final long MAX_FREE_SPACE = 200 * 1000 * 1000;

	public static String getTotalSpace(String path) {
		long total = getTotalSize(path);
		return StringUtils.formatFileSize(total);
	}
	
	/**
	 * Threshold is MAX_FREE_SPACE, which is 200,000,000 bytes (the int product 200*1000*1000 fits
	 * before widening); e.g. 150,000,000 available bytes on the external storage root gives true.
	 */
	public static boolean isFreeSpaceInsufficient() {
		// 可用空间过小
		long total = getAvailableSize(Environment.getExternalStorageDirectory().getAbsolutePath());
		if(total < MAX_FREE_SPACE){
			return true;
		}
		
		return false;
	}

	/**
	 * Total bytes are block count times block size in long arithmetic, e.g. 1,000,000 blocks of
	 * 4096 bytes give 4,096,000,000.
	 */
	public static long getTotalSize(String path) {
		StatFs stat = new StatFs(path);
		long blocSize = stat.getBlockSize();  
		long totalBlocks = stat.getBlockCount();  
		long total = totalBlocks * blocSize;
		return total;
	}
	
	/**
	 * Despite the name, recursively sums the lengths of all files below a directory; a plain file
	 * or an unlistable directory adds 0, and an exception stops that level, which returns the sum
	 * gathered so far.
	 */
	public static long getFreeSpace(File file) {
		long size = 0;
		try {
			File flist[] = file.listFiles();
			if (flist != null) {
				for (int i = 0; i < flist.length; i++) {
					if (flist[i].isDirectory()) {
						size = size + getFreeSpace(flist[i]);
					} else {
						size = size + flist[i].length();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	public static String getAvailable(String path) {
		long total = getAvailableSize(path);
		return StringUtils.formatFileSize(total);
	}

	/**
	 * Counts only blocks available to applications, so it can be smaller than the free total.
	 */
	public static long getAvailableSize(String path) {
		StatFs stat = new StatFs(path);
		long blocSize = stat.getBlockSize();  
		long totalBlocks = stat.getAvailableBlocks();
		return totalBlocks * blocSize;
	}
	
	//获取模块保存路径：存储路径+用户id/模块id
	public static String getModulePath(int uid, int moduleId) {
		String modulePath;
		
		// Plain ids are concatenated, unlike the hashed folders of makeSomeDir, so downloadPath
		// must end in a separator; e.g. uid 7, module 3 gives downloadPath + "7/3".
		modulePath = DownloadData.downloadPath + uid + "/" + moduleId;

		return modulePath;
	}
	
	public static DownloadInfo getDownloadInfo(VideoData video, int uid, int parentId, String parentName) {
		// Creates the target directory as a side effect before any field is filled.
		File file = makeSomeDir(uid, parentId);
		DownloadInfo info = new DownloadInfo();
		String path = VideoUtils.processVideoURL(video.getVideoUrl(), video.getVideoId());
		info.setUrl(path);
		
		String suffix = "";
		
		// Takes the text from the last "." up to the last "?" or the end, e.g. ".../a.mp4?t=1"
		// gives ".mp4"; without a dot the suffix stays empty.
		int startIndex = path.lastIndexOf(".");
		if (startIndex != -1) {
			int endIndex = path.lastIndexOf("?");
			endIndex = (endIndex == -1) ? path.length() : endIndex;
			suffix = path.substring(startIndex, endIndex);
		}
		
		String parentPath = file.getAbsolutePath() + "/";
		
		
		// Null durations become 0.
		info.setVideoDuration((video.getVideoDuration() == null) ? 0 : video.getVideoDuration().intValue());
		info.setWatchDuration((video.getWatchDuration() == null) ? 0 : video.getWatchDuration().intValue());
		info.setVid(video.getVideoId());
		info.setcTime(System.currentTimeMillis());
		// getId, not the video id, is hashed for the file name below, so records with the same id
		// under one parent get the same path.
		info.setId(video.getId());
		
		info.setParentId(parentId);
		info.setParentName(parentName);
		info.setName(video.getVideoName());
		
		// 保存路径=用户目录/父级目录/视频id的MD5
		info.setPath(parentPath + MD5.string2MD5(String.valueOf(video.getId())));
		return info;
	}
	
	/**
	 * 创建下载目录：下载路径+用户id的MD5/父级id的MD5/
	 * 
	 * @param uid  用户id
	 * @param parentId  父级id
	 */
	private static File makeSomeDir(int uid, int parentId) {

		String parentPath = LocalPreferencesDataCenter.getDownloadPath(DrareMexApp.appContext);
		
		// "draremex/" is appended only when hasKikit is false and the path lacks "draremex", which
		// keeps it from being added twice.
		if (ExternalStorage.hasKikit() || parentPath.indexOf("draremex") != -1) {

		} else {
			parentPath += "draremex/";
		}
		
        // The folder is root + MD5(uid) + "/" + MD5(parentId) + "/"; no separator is inserted
        // after the root, so a root used as-is must already end in "/".
        File file = new File(parentPath + MD5.string2MD5(String.valueOf(uid)) + "/" + MD5.string2MD5(String.valueOf(parentId)) + "/");

        // Created on first use and reused afterwards.
        if (!file.exists()) {
            file.mkdirs();
        }
        
        return file;
	}
	
}
