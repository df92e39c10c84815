/*
 * Adds an image address and a watch record to the stored Module entity. fromModule copies twelve
 * entity fields, from id through year, into a fresh ModuleData. imageUrl and watchRecord are left
 * null, so they must be set afterwards before they are read.
 */
package com.draremex.app.Data.Video;

import com.draremex.Data.Greenrobot.DraremexDao.Module;

import java.io.Serializable;

/**
 * 在Module基础上存放模块对应的图片地址和观看记录
 * 
 */
public class ModuleData extends Module implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A distinct type from GoodData.GOODS_KIND even though the constants match.
	 */
	public static enum GOODS_KIND {
		KIND_VIDEO, KIND_LIVE, KIND_ALL, KIND_COUNT
	}

	// 该模块对应的图片地址
	private String imageUrl;
	// 观看记录
	private WatchRecord watchRecord;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public WatchRecord getWatchRecord() {
		return watchRecord;
	}

	public void setWatchRecord(WatchRecord watchRecord) {
		this.watchRecord = watchRecord;
	}

	/**
	 * Builds a new object field by field instead of keeping module, so later changes to the result
	 * do not touch the source entity's fields.
	 */
	public static ModuleData fromModule(Module module) {
		ModuleData moduleData = new ModuleData();
		moduleData.setId(module.getId());
		moduleData.setExpectUpdateDate(module.getExpectUpdateDate());
		moduleData.setModelInfo(module.getModelInfo());
		moduleData.setModuleId(module.getModuleId());
		moduleData.setModuleName(module.getModuleName());
		moduleData.setRate(module.getRate());
		moduleData.setSubjectId(module.getSubjectId());
		moduleData.setTeacherName(module.getTeacherName());
		moduleData.setUpdateComplete(module.getUpdateComplete());
		moduleData.setUpdateNum(module.getUpdateNum());
		moduleData.setVideoNum(module.getVideoNum());
		moduleData.setYear(module.getYear());
		return moduleData;
	}
}
