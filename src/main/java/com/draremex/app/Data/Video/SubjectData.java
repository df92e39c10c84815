/*
 * Adds a module list, a watch record and a new-content flag to the stored Subject entity.
 * fromSubject copies nine entity fields, including the good id, into a new SubjectData. haveNew
 * starts false, and modules and watchRecord stay null until their setters are called. The accessor
 * names getModuleDatas and getWatchLog differ from the field names modules and watchRecord.
 */
package com.draremex.app.Data.Video;

import com.draremex.Data.Greenrobot.DraremexDao.Subject;

import java.util.ArrayList;

/**
 * 在Subject的基础上增加moduleDatas和观看记录
 * 
 */
public class SubjectData extends Subject {
	private boolean haveNew = false;
	private ArrayList<ModuleData> modules;
	private WatchRecord watchRecord;

	public boolean isHaveNew() {
		return haveNew;
	}

	public void setHaveNew(boolean haveNew) {
		this.haveNew = haveNew;
	}

	public ArrayList<ModuleData> getModuleDatas() {
		return modules;
	}

	public void setModuleDatas(ArrayList<ModuleData> modules) {
		this.modules = modules;
	}

	public WatchRecord getWatchLog() {
		return watchRecord;
	}

	public void setWatchLog(WatchRecord watchRecord) {
		this.watchRecord = watchRecord;
	}

	/**
	 * Subject fields not listed here are not copied.
	 */
	public static SubjectData fromSubject(Subject subject) {
		SubjectData subjectData = new SubjectData();
		subjectData.setGoodId(subject.getGoodId());

		subjectData.setId(subject.getId());
		subjectData.setLastUpdateTime(subject.getLastUpdateTime());
		subjectData.setModuleCount(subject.getModuleCount());
		subjectData.setSubjectId(subject.getSubjectId());
		subjectData.setSubjectImageUrl(subject.getSubjectImageUrl());
		subjectData.setSubjectName(subject.getSubjectName());
		subjectData.setSubjectPercent(subject.getSubjectPercent());
		subjectData.setCatelogType(subject.getCatelogType());
		return subjectData;
	}
}
