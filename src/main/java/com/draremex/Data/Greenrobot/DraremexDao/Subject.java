/*
 * Holds one row of SUBJECT as nine mutable boxed fields that SubjectDao converts to and from
 * columns. Unlike Module, id is an Integer here, and SubjectDao gives the class no key. The DAO
 * never reads id as a key and never writes a row id back into it. So id holds only what the caller
 * sets or what a cursor read puts there.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import java.io.Serializable;

// Entity mapped to the table "SUBJECT" of the local store (greenDAO).
public class Subject implements Serializable {

    /**
     * Kept fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored in the ID column, which the table declares INTEGER PRIMARY KEY. Two inserts with the
     * same non-null id therefore fail in SQLite, while a null id lets SQLite choose one.
     */
    private Integer id;
    private Integer goodId;
    private Long lastUpdateTime;
    private Integer moduleCount;
    private Integer subjectId;
    private String subjectImageUrl;
    private String subjectName;
    private Integer subjectPercent;
    private Integer catelogType;

    public Subject() {
    }

    /**
     * Arguments follow the column ordinals 0 to 8 in SubjectDao.Properties. SubjectDao.readEntity
     * calls this positionally, so swapping same-typed parameters here would silently mix up
     * fields.
     */
    public Subject(Integer id, Integer goodId, Long lastUpdateTime, Integer moduleCount, Integer subjectId, String subjectImageUrl, String subjectName, Integer subjectPercent, Integer catelogType) {
        this.id = id;
        this.goodId = goodId;
        this.lastUpdateTime = lastUpdateTime;
        this.moduleCount = moduleCount;
        this.subjectId = subjectId;
        this.subjectImageUrl = subjectImageUrl;
        this.subjectName = subjectName;
        this.subjectPercent = subjectPercent;
        this.catelogType = catelogType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getGoodId() {
        return goodId;
    }

    public void setGoodId(Integer goodId) {
        this.goodId = goodId;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Integer getModuleCount() {
        return moduleCount;
    }

    public void setModuleCount(Integer moduleCount) {
        this.moduleCount = moduleCount;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectImageUrl() {
        return subjectImageUrl;
    }

    public void setSubjectImageUrl(String subjectImageUrl) {
        this.subjectImageUrl = subjectImageUrl;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public Integer getSubjectPercent() {
        return subjectPercent;
    }

    public void setSubjectPercent(Integer subjectPercent) {
        this.subjectPercent = subjectPercent;
    }

    public Integer getCatelogType() {
        return catelogType;
    }

    public void setCatelogType(Integer catelogType) {
        this.catelogType = catelogType;
    }

}
