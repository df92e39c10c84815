/*
 * Extends the stored WatchLog entity with display fields, and builds instances from either an
 * online WatchLog or an OfflineVideoWatchRecord. Neither factory sets the added fields from
 * videoName through date. Those stay at null or 0 until their setters are called.
 */
package com.draremex.app.Data.Video;

import com.draremex.Data.Greenrobot.DraremexDao.WatchLog;

import java.io.Serializable;

/**
 * 封装WatchLog信息，在WatchLog基础上添加一些所需字段
 * 
 */
public class WatchRecord extends WatchLog implements Serializable {

	private static final long serialVersionUID = 1L;
	private String videoName;
	private long goodsVideoId;
	private String image; // 视频图片地址
	private int rate; // 点播速率
	private int size; // 视频尺寸
	private String videoUrl; // 视频播放地址
	private int date;

	/**
	 * Copies eight fields one to one. Unlike the offline factory it has no null check, so a null
	 * watchLog throws NullPointerException.
	 */
	public static WatchRecord fromWatchLog(WatchLog watchLog) {
		WatchRecord watchRecord = new WatchRecord();
		watchRecord.setId(watchLog.getId());
		watchRecord.setVideoId(watchLog.getVideoId());
		watchRecord.setModuleId(watchLog.getModuleId());
		watchRecord.setStart(watchLog.getStart());
		watchRecord.setEnd(watchLog.getEnd());
		watchRecord.setDuration(watchLog.getDuration());
		watchRecord.setWatchDuration(watchLog.getWatchDuration());
		watchRecord.setWatchTime(watchLog.getWatchTime());
		return watchRecord;
	}

	/**
	 * Returns null for null input rather than an empty record.
	 */
	public static WatchRecord fromOfflineVideoWatchLog(
			OfflineVideoWatchRecord watchLog) {
		if (watchLog == null)
			return null;
		WatchRecord watchRecord = new WatchRecord();
		watchRecord.setId(watchLog.getId());
		watchRecord.setVideoId(watchLog.getVideoId());
		// The offline goodsCatalogVideoId becomes the module id of the result.
		watchRecord.setModuleId(watchLog.getGoodsCatalogVideoId());
		watchRecord.setStart(watchLog.getStart());
		watchRecord.setEnd(watchLog.getEnd());
		// The offline watchDuration goes into duration. The result's watchDuration is not set, and
		// sumDuration and goodsId are dropped.
		watchRecord.setDuration(watchLog.getWatchDuration());
		watchRecord.setWatchTime(watchLog.getWatchTime());
		return watchRecord;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public long getGoodsVideoId() {
		return goodsVideoId;
	}

	public void setGoodsVideoId(long goodsVideoId) {
		this.goodsVideoId = goodsVideoId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}
}
