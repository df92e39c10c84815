/*
 * Groups a module's id and name with its video list and last watch record, and every field is set
 * from outside. videos and watchRecord stay null until their setters run, and moduleId is boxed,
 * so it may be null. getVideos returns the stored list itself, so changes made to it show here.
 */
package com.draremex.app.Data.Video;

import java.util.ArrayList;

/**
 * The videos of one module and the user's last watch record in it.
 */
public class ModuleVideoData {
	private Integer moduleId;
	private String moduleName;
	private ArrayList<VideoData> videos;
	private WatchRecord watchRecord;

	public Integer getModuleId() {
		return moduleId;
	}

	public void setModuleId(Integer moduleId) {
		this.moduleId = moduleId;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public ArrayList<VideoData> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<VideoData> videos) {
		this.videos = videos;
	}

	public WatchRecord getWatchRecord() {
		return watchRecord;
	}

	public void setWatchRecord(WatchRecord watchRecord) {
		this.watchRecord = watchRecord;
	}
}
