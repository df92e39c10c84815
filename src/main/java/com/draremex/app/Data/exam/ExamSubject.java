/*
 * Holds one exam subject as a row of the ORMLite table subject, keyed by a String id, with its
 * subject and category ids, question counts, name and flags for update, new, downloaded and
 * exam-update state. updateDate, doNum and rightRate have no @DatabaseField, so they exist only in
 * memory and in Java-serialized copies.
 */
package com.draremex.app.Data.exam;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "subject") 
public class ExamSubject implements Serializable {

	/**
	 * Keeping this constant lets objects serialized earlier still deserialize after compatible
	 * changes.
	 */
	private static final long serialVersionUID = 7353600516193698511L;
    // id
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private long subjectId;
    @DatabaseField
    private long examNum;
    @DatabaseField
    private int  categoryId;
    @DatabaseField
    private long num;
    @DatabaseField
    private boolean isUpdate;
    @DatabaseField
    private boolean isNew;
    @DatabaseField
    private boolean isDownload;
    @DatabaseField
    private String subjectName;
    /**
     * A separate column from isUpdate; each flag is read and written only through its own
     * accessors.
     */
    @DatabaseField
    private boolean isExamUpdate;
    /**
     * No column, so a value set here is lost once the row is loaded back from the database.
     */
    private long updateDate;
    /**云题库*/
    private int doNum; //已做题数
    private String rightRate; //答对率
    
    
    
    public boolean isExamUpdate() {
		return isExamUpdate;
	}


	public void setExamUpdate(boolean isExamUpdate) {
		this.isExamUpdate = isExamUpdate;
	}


	public long getUpdateDate() {
		return updateDate;
	}


	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}


	public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isUpdate() {
        return isUpdate;
    }


    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }


    public long getNum() {
        return num;
    }


    public void setNum(long num) {
        this.num = num;
    }


    /**
     * Reads the rightRate field, the same field setErrorRate writes.
     */
    public String getErrorRate() {
        return rightRate;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * Stores the argument into rightRate.
     */
    public void setErrorRate(String errorRate) {
        this.rightRate = errorRate;
    }


    public int getDoNum() {
        return doNum;
    }


    public void setDoNum(int doNum) {
        this.doNum = doNum;
    }


    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public long getExamNum() {
        return examNum;
    }

    public void setExamNum(long examNum) {
        this.examNum = examNum;
    }
}
