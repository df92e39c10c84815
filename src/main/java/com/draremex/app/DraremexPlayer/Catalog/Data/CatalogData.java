/*
 * Holds the state of one item in a catalog list, covering watch progress, download progress and
 * status, plus identifiers and a URL. The constructor fills only the catalog id, title, status and
 * the two integer percentages, and every other field is set later through its setter. The nested
 * enum lists the watch and download states that a single status field takes.
 */
package com.draremex.app.DraremexPlayer.Catalog.Data;

import com.draremex.app.Data.download.DownloadStatus;

public class CatalogData {
	private String name;
	private int videoDuration;
	private int watchDuration;
	private String URL;
	/**
	 * A text percentage kept apart from the integer watchPercent and downloadPercent, which are
	 * set and read on their own.
	 */
	private String percent;
	private long vid;
	private long progress;
	private long size;
	private long id;
	/**
	 * Download state typed by DownloadStatus, held separately from statu, which uses this class's
	 * own CATALOG_STATU enum.
	 */
	private DownloadStatus cStatu;
	private String catalog;
	private CATALOG_STATU statu;
	private int watchPercent;
	private int downloadPercent;
	private int catalogId;

	/**
	 * name, URL, percent and cStatu stay null, and the numeric fields not passed here stay 0,
	 * until their setters run.
	 */
	public CatalogData(int catalogId, String catalog, CATALOG_STATU statu, int watchPercent, int downloadPercent) {
		super();
		this.catalogId = catalogId;
		this.catalog = catalog;
		this.statu = statu;
		this.watchPercent = watchPercent;
		this.downloadPercent = downloadPercent;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public int getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

	public int getWatchDuration() {
		return watchDuration;
	}

	public void setWatchDuration(int watchDuration) {
		this.watchDuration = watchDuration;
	}

	public long getVid() {
		return vid;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public DownloadStatus getcStatu() {
		return cStatu;
	}

	public void setcStatu(DownloadStatus cStatu) {
		this.cStatu = cStatu;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public CATALOG_STATU getStatu() {
		return statu;
	}

	public void setStatu(CATALOG_STATU statu) {
		this.statu = statu;
	}

	public int getWatchPercent() {
		return watchPercent;
	}

	public void setWatchPercent(int watchPercent) {
		this.watchPercent = watchPercent;
	}

	public int getDownloadPercent() {
		return downloadPercent;
	}

	public void setDownloadPercent(int downloadPercent) {
		this.downloadPercent = downloadPercent;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	/**
	 * Watch states and download states share this one enum, so a single statu value records
	 * exactly one of them at a time.
	 */
	public enum CATALOG_STATU {
		UNWATCHED,// 未播放
		WATCHING,// 正在播放
		WATCHED,// 已经播放
		UNDOWNLOAD,// 没有下载
		DOWNLOADING,// 正在下载。包括初始化
		DOWNLOADED		//下载完成
	}
}
