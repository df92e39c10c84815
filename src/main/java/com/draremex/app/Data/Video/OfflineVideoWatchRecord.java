/*
 * Holds a plain bean for an offline playback record that is read through getters and setters only.
 * It is not Serializable.
 */
package com.draremex.app.Data.Video;

/** 离线视频观看记录 */
public class OfflineVideoWatchRecord {

	/**
	 * Copied as the id of the WatchRecord made by WatchRecord.fromOfflineVideoWatchLog.
	 */
	private long id;// pk

	/**
	 * Neither this field nor goodsId is carried over by WatchRecord.fromOfflineVideoWatchLog.
	 */
	private long sumDuration;// 时长

	/** 商品号 */
	private long goodsId;

	/** 记录时间 */
	private long watchTime;

	/** 暂停时的播放位置 */
	private int start;

	/** 离线id */
	private int goodsCatalogVideoId;

	/** 点播视频号 */
	private int videoId;

	/** 观看时长 */
	private int watchDuration;

	/** 最后位置 */
	private int end;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSumDuration() {
		return sumDuration;
	}

	public void setSumDuration(long sumDuration) {
		this.sumDuration = sumDuration;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public long getWatchTime() {
		return watchTime;
	}

	public void setWatchTime(long watchTime) {
		this.watchTime = watchTime;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * WatchRecord.fromOfflineVideoWatchLog stores this value as the record's module id.
	 */
	public int getGoodsCatalogVideoId() {
		return goodsCatalogVideoId;
	}

	public void setGoodsCatalogVideoId(int goodsCatalogVideoId) {
		this.goodsCatalogVideoId = goodsCatalogVideoId;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	/**
	 * WatchRecord.fromOfflineVideoWatchLog copies this value into the record's duration, not its
	 * watchDuration.
	 */
	public int getWatchDuration() {
		return watchDuration;
	}

	public void setWatchDuration(int watchDuration) {
		this.watchDuration = watchDuration;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
