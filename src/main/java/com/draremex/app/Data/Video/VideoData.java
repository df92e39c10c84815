/*
 * Adds download state and a watch record to the stored Video entity. fromVideo copies twelve
 * entity fields, from id through video URL, into a new VideoData. On the result, status is
 * VIDEO_UNDOWNLOAD, downloadPercent is -1, and watchRecord, percent and dStatus are null. status
 * and dStatus are separate fields, so updating one does not change the other.
 */
package com.draremex.app.Data.Video;

import com.draremex.Data.Greenrobot.DraremexDao.Video;
import com.draremex.app.Data.download.upgrade.DownloadStatus;

import java.io.Serializable;

/**
 * 在Video的基础上新增下载状态、下载进度和观看记录
 * 
 */
public class VideoData extends Video implements Serializable {
	private static final long serialVersionUID = 1L;
	public static enum VIDEO_STATUS {
		VIDEO_UNDOWNLOAD, VIDEO_DOWNLOAD_ERROR, VIDEO_DOWNLOAD_SUCCESS;
	}

	private WatchRecord watchRecord;
	/**
	 * Public and also reachable through getStatus and setStatus, so writes can come from either
	 * path.
	 */
	public VIDEO_STATUS status = VIDEO_STATUS.VIDEO_UNDOWNLOAD;

	/**
	 * Fields of Video not listed here keep their defaults on the result.
	 */
	public static VideoData fromVideo(Video video) {
		VideoData videoData = new VideoData();
		videoData.setId(video.getId());
		videoData.setCreateDate(video.getCreateDate());
		videoData.setImage(video.getImage());
		videoData.setSize(video.getSize());
		videoData.setModuleId(video.getModuleId());
		videoData.setRate(video.getRate());
		videoData.setStart(video.getStart());
		videoData.setVideoDuration(video.getVideoDuration());
		videoData.setWatchDuration(video.getWatchDuration());
		videoData.setVideoId(video.getVideoId());
		videoData.setVideoName(video.getVideoName());
		videoData.setVideoUrl(video.getVideoUrl());
		return videoData;
	}

	public WatchRecord getWatchRecord() {
		return watchRecord;
	}

	public void setWatchRecord(WatchRecord watchRecord) {
		this.watchRecord = watchRecord;
	}

	public VIDEO_STATUS getStatus() {
		return status;
	}

	public void setStatus(VIDEO_STATUS status) {
		this.status = status;
	}

	/**
	 * Starts at -1 and has no accessor, so it is read and written directly as a public field.
	 */
	public int downloadPercent = -1;

	/**
	 * percent is a String kept apart from the int downloadPercent, and setting one does not change
	 * the other.
	 */
	public String percent;
	
	/**
	 * length and progress are public longs that start at 0 and are only changed by callers, never
	 * derived from each other here.
	 */
	public long length;
	
	public long progress;

	public DownloadStatus dStatus;

	public DownloadStatus getdStatus() {
		return dStatus;
	}

	public void setdStatus(DownloadStatus dStatus) {
		this.dStatus = dStatus;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

}
