/*
 * Holds a serializable bundle of one subject's id, its module list, a watch record and a year,
 * filled only through setters. There is no conversion factory, so modules and watchRecord are null
 * until set.
 */
package com.draremex.app.Data.Video;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectModuleData implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private int subjectId;
	private ArrayList<ModuleData> modules;
	private WatchRecord watchRecord;
	/**
	 * year is kept as a String here.
	 */
	private String year;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public ArrayList<ModuleData> getModuleDatas() {
		return modules;
	}

	public void setModuleDatas(ArrayList<ModuleData> modules) {
		this.modules = modules;
	}

	public WatchRecord getWatchRecord() {
		return watchRecord;
	}

	public void setWatchRecord(WatchRecord watchRecord) {
		this.watchRecord = watchRecord;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
