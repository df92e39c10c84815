/*
 * Records one download as an ORMLite row, and is also the object the UI and the downloader share
 * while the download runs. The @DatabaseField fields are persisted. callback, checked, editModel
 * and exception are not, so they start at their defaults each time a row is loaded. ORMLite builds
 * objects through the implicit no-arg constructor and then sets the fields.
 */
package com.draremex.app.Data.download;

import com.draremex.app.Data.download.callback.AbstractCallback;
import com.draremex.app.Data.download.upgrade.DownloadStatus;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A download of one video, kept in table "download_info"; the status is stored by its name.
 */
@DatabaseTable(tableName = "download_info")
public class DownloadInfo {

	/**
	 * id = true makes this a key the caller supplies. ORMLite does not generate it, so it must be
	 * set before the row is created, and two rows cannot share it.
	 */
	@DatabaseField(id = true)
	private long id;
	/**
	 * A new object starts as NOT_DOWNLOAD; when a row is loaded, the stored value replaces this
	 * default.
	 */
	@DatabaseField
	private DownloadStatus status = DownloadStatus.NOT_DOWNLOAD;
	@DatabaseField
	private int parentId;
	@DatabaseField
	private int vid;
	@DatabaseField
	private long cTime;
	@DatabaseField
	private int watchDuration;
	@DatabaseField
	private int videoDuration;
	@DatabaseField
	private String name;
	@DatabaseField
	private String path;
	@DatabaseField
	private String url;
	@DatabaseField
	private String parentName;
	/**
	 * progress and size are both longs, so counts beyond the int range fit.
	 */
	@DatabaseField
	private long progress;
	@DatabaseField
	private long size;
	/**
	 * Not persisted: the listener for this download, which is null after a load until it is set
	 * again.
	 */
	private AbstractCallback callback;
	/**
	 * checked and editModel are UI flags kept only in memory; they reset to false on every load.
	 */
	private boolean checked;
	private boolean editModel;
	private Exception exception;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public DownloadStatus getStatus() {
		return status;
	}

	public void setStatus(DownloadStatus status) {
		this.status = status;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public long getCTime() {
		return cTime;
	}

	public void setcTime(long cTime) {
		this.cTime = cTime;
	}

	public int getWatchDuration() {
		return watchDuration;
	}

	public void setWatchDuration(int watchDuration) {
		this.watchDuration = watchDuration;
	}

	public int getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public AbstractCallback getCallback() {
		return callback;
	}

	public void setCallback(AbstractCallback callback) {
		this.callback = callback;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEditModel() {
		return editModel;
	}

	public void setEditModel(boolean editModel) {
		this.editModel = editModel;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}
