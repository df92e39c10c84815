/*
 * Persists one download as a row of the ORMLite table DownloadData: its URL, save location,
 * progress, size, status and, for multi-part downloads, a queue of parts that poll hands out one
 * at a time. The static path fields hold the storage roots, and the one- and two-argument
 * constructors copy the current downloadPath into each new object. Fields without @DatabaseField,
 * such as speed, time, the checked flags, the current-download counters and the callback, live
 * only in memory. hashCode and equals are built on id, and compareTo orders by parentId and then
 * by cTime.
 */
package com.draremex.app.Data.download;

import android.os.Environment;

import com.draremex.app.Data.download.callback.AbstractCallback;
import com.draremex.app.Data.utils.MD5;
import com.draremex.app.Data.utils.StringUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.LinkedList;

/**
 *  下载信息
 * */
@DatabaseTable(tableName="DownloadData")
public class DownloadData implements Comparable<DownloadData>, Serializable {
	/**
	 * Keeping this constant lets objects serialized earlier still deserialize after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = -8561658740718449747L;
	/**
	 * Evaluated at class load; downloadPath, downloadDB and logFilePath are built from it then and
	 * again by setDownloadBasePath.
	 */
	public static String downloadBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String downloadPath = downloadBasePath+"/draremex/";
	public static String downloadDB = downloadBasePath+"/draremex/db/";
	public static final String logFileName = "/myLog.dat";
	/**
	 * The directory name is the MD5.string2MD5 digest of the fixed text "log", so it is the same
	 * on every run.
	 */
	public static String logFilePath = downloadBasePath+"/draremex/"+MD5.string2MD5("log")+"/";
	
	//base info********************************************************************
	@DatabaseField(id=true) 
	private String id;
	/**
	 * Set from the last URL segment by init(true), taken as given by the two-argument constructor,
	 * and left null by the three-argument one.
	 */
	@DatabaseField
	private String name; 
	/**
	 * init builds this as basePath plus name; the three-argument constructor stores savefilePath
	 * unchanged.
	 */
	@DatabaseField
	private String path;
	@DatabaseField
	private String url;
	
	//other***************************************************
	@DatabaseField
	private long progress;
	@DatabaseField
	private long size;
	/**
	 * speed and time have no column, so a record loaded back from the database has them null.
	 */
	private String speed;
	private String time;
	@DatabaseField
	private DownloadStatus status;
	@DatabaseField
	private int uid;
	@DatabaseField
	private String percent;
	/**
	 * isChecked and isEditModel are not persisted and come back false after a reload.
	 */
	private boolean isChecked;
	
	private boolean isEditModel;
	
	/**
	 * compareTo groups entries by this value before looking at cTime.
	 */
	@DatabaseField
	private int parentId;
	@DatabaseField
	private String parentName;
	@DatabaseField
	private long cTime;
	private boolean isNotifyAdapter;
	
	private long currentDownloadSize;
	
	@DatabaseField
	private String displayName;
	/**
	 * init fills this from the static downloadPath at construction; the three-argument constructor
	 * stores saveFileName here instead.
	 */
	@DatabaseField
	private String basePath;
	/**
	 * The id up to and including its last "/"; it stays null when the id has no "/".
	 */
	@DatabaseField
	private String bashUrl;
	
	/**
	 * Stored as one serialized column, so the list and every Part in it must be Java-serializable;
	 * poll removes entries, so a re-saved record keeps only the parts not yet taken.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private LinkedList<Part> parts;
	@DatabaseField
	private boolean isMultiPart;
	@DatabaseField
	private int vid;
	@DatabaseField
	private long v_id;
	
	/**
	 * Only currentDownloadTime is in memory alone; totulTime below is a column.
	 */
	private double currentDownloadTime;
	@DatabaseField
	private double totulTime;
	
	@DatabaseField
	private int videoDuration;
	@DatabaseField
	private int watchDuration;
	@DatabaseField
	private double downloadTotulTime;
	
	/**
	 * Not persisted; a callback attached here is lost once the record is reloaded.
	 */
	private AbstractCallback callback;
	
	
	
	/**
	 * downloadPath, downloadDB and logFilePath are built again from the new base.
	 */
	public static void setDownloadBasePath(String downloadBasePath) {
		// The class name is needed because the parameter hides the static field; the next lines
		// read the parameter, which holds the same value.
		DownloadData.downloadBasePath = downloadBasePath;
		downloadPath = downloadBasePath+"/draremex/";
		downloadDB = downloadBasePath+"/draremex/db/";
		logFilePath = downloadBasePath+"/draremex/"+MD5.string2MD5("log")+"/";
	}
	
	public AbstractCallback getCallback() {
		return callback;
	}
	public void setCallback(AbstractCallback callback) {
		this.callback = callback;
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
	public double getDownloadTotulTime() {
		return downloadTotulTime;
	}
	public void setDownloadTotulTime(double downloadTotulTime) {
		this.downloadTotulTime = downloadTotulTime;
	}
	public double getTotulTime() {
		return totulTime;
	}
	public void setTotulTime(double totulTime) {
		this.totulTime = totulTime;
	}
	public double getCurrentDownloadTime() {
		return currentDownloadTime;
	}
	public void setCurrentDownloadTime(double currentDownloadTime) {
		this.currentDownloadTime = currentDownloadTime;
	}
	public long getV_id() {
		return v_id;
	}
	public void setV_id(long v_id) {
		this.v_id = v_id;
	}
	public int getVid() {
		return vid;
	}
	public void setVid(int vid) {
		this.vid = vid;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public boolean isEditModel() {
		return isEditModel;
	}
	public void setEditModel(boolean isEditModel) {
		this.isEditModel = isEditModel;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	public long getcTime() {
		return cTime;
	}
	public void setcTime(long cTime) {
		this.cTime = cTime;
	}
	public boolean isNotifyAdapter() {
		return isNotifyAdapter;
	}
	public void setNotifyAdapter(boolean isNotifyAdapter) {
		this.isNotifyAdapter = isNotifyAdapter;
	}
	public long getCurrentDownloadSize() {
		return currentDownloadSize;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getBasePath() {
		return basePath;
	}
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
	public void setCurrentDownloadSize(long currentDownloadSize) {
		this.currentDownloadSize = currentDownloadSize;
	}
	private long currentDownloadProgress;
	public long getCurrentDownloadProgress() {
		return currentDownloadProgress;
	}
	public void setCurrentDownloadProgress(long currentDownloadProgress) {
		this.currentDownloadProgress = currentDownloadProgress;
	}
	private String currentDownloadName;
	
	
	public String getCurrentDownloadName() {
		return currentDownloadName;
	}
	/**
	 * Returns null both when parts was never set and when it is empty; each call removes the head,
	 * so every part is returned once.
	 */
	public Part poll(){
		if(parts == null){
			return null;
		}
		return parts.poll();
	}
	public void setCurrentDownloadName(String currentDownloadName) {
		this.currentDownloadName = currentDownloadName;
	}
	public String getBashUrl() {
		return bashUrl;
	}
	public void setBashUrl(String bashUrl) {
		this.bashUrl = bashUrl;
	}
	
	public boolean isMultiPart() {
		return isMultiPart;
	}

	public LinkedList<Part> getParts() {
		return parts;
	}
	public void setParts(LinkedList<Part> parts) {
		this.parts = parts;
	}

	public void setMultiPart(boolean isMultiPart) {
		this.isMultiPart = isMultiPart;
	}

	/**
	 * ORMLite builds objects from rows through a no-argument constructor.
	 */
	public DownloadData(){};
	
	public DownloadData(String downloadUrl,String saveFileName,String savefilePath){
		this.url = downloadUrl;
		// The id is whatever StringUtils.getPath gives for the URL and is the table's primary key.
		this.id = StringUtils.getPath(url);
		// For an id "a/b/c.mp4", index is 3 and bashUrl becomes "a/b/".
		int index = id.lastIndexOf("/");
		if(index != -1){
			bashUrl = id.substring(0,index+1);
		}
		this.basePath = saveFileName;
		this.path =  savefilePath;
	}
	
	/**
	 * The file name is taken from the last segment of the id.
	 */
	public DownloadData(String url) {
		this.url = url;
		init(true);
	}
	/**
	 * init(false) keeps the name given here rather than parsing one from the id.
	 */
	public DownloadData(String url ,String fileName) {
		this.name = fileName;
		this.url = url;
		init(false);
	}
	/**
	 * path is downloadPath plus name, e.g. ".../draremex/" and "c.mp4" give ".../draremex/c.mp4".
	 */
	private void init(boolean isNeedParseName) {
		this.id = StringUtils.getPath(url);
		int index = id.lastIndexOf("/");
		if(index != -1){
			bashUrl = id.substring(0,index+1);
			// For an id "x/y/c.mp4" the name becomes "c.mp4"; with no "/" the name stays null, and
			// the string concatenation below then appends the text "null".
			if(isNeedParseName){
				this.name = id.substring(index+1);
			}
		}
		// The current downloadPath is copied, so a later setDownloadBasePath does not change
		// objects already built.
		basePath = DownloadData.downloadPath;
		this.path =  basePath + name;
	}
	public String getPercent() {
		return percent;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public DownloadStatus getStatus() {
		return status;
	}
	public void setStatus(DownloadStatus status) {
		this.status = status;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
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
	public void setSize(long fileSize) {
		this.size = fileSize;
	}
	public String getSpeed() {
		return speed;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/**
	 * Uses id, so an object from the no-argument constructor throws NullPointerException here
	 * until setId is called.
	 */
	@Override
	public int hashCode() {
		return id.hashCode();
	}
	@Override
	public boolean equals(Object o) {
		return id.equalsIgnoreCase(((DownloadData)o).id);
	}
	/**
	 * Entries of one parent sort together, by parentId; within a parent the newer cTime sorts
	 * first, e.g. 200 against 100 returns -1.
	 */
	@Override
	public int compareTo(DownloadData another) {
		// For parentId 3 against 5 this returns -1, so lower parent ids sort first.
		if(this.parentId != another.parentId){
			return this.parentId < another.parentId ? -1 : 1;
		}else {
			if(this.cTime > another.cTime){
				return -1;
			}else if(this.cTime <  another.cTime){
				return 1;
			}else{
				return 0;
			}
		} 
	}
	
}
