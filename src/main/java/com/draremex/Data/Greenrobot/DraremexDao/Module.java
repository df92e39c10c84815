/*
 * Carries one row of the MODULE table as fourteen mutable boxed fields that ModuleDao reads and
 * writes. Every field may be null, which maps to a NULL column. id is the table's row key, while
 * moduleId and subjectId are ordinary integer columns with no uniqueness or link enforced by the
 * schema in ModuleDao. modelInfo, moduleName, teacherName and year are stored as TEXT, and the
 * rest as INTEGER.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import java.io.Serializable;

// Entity mapped to the table "MODULE" of the local store (greenDAO).
public class Module implements Serializable {

    /**
     * Kept fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Row key. ModuleDao.updateKeyAfterInsert sets it to the new row id after an insert.
     */
    private Long id;
    private Long expectUpdateDate;
    private String modelInfo;
    private Integer moduleId;
    private String moduleName;
    private Integer rate;
    private Integer subjectId;
    private String teacherName;
    private Integer updateComplete;
    private Integer updateNum;
    private Integer videoNum;
    /**
     * Kept as a String and stored as TEXT, so ordering or comparing on it in SQL is textual rather
     * than numeric.
     */
    private String year;
    private Integer goodsKind;
    private Integer liveOverCount;

    public Module() {
    }

    /**
     * Arguments follow the column ordinals 0 to 13 in ModuleDao.Properties. ModuleDao.readEntity
     * passes cursor values positionally, so reordering parameters of the same type here would
     * silently swap fields, for example rate and subjectId.
     */
    public Module(Long id, Long expectUpdateDate, String modelInfo, Integer moduleId, String moduleName, Integer rate, Integer subjectId, String teacherName, Integer updateComplete, Integer updateNum, Integer videoNum, String year, Integer goodsKind, Integer liveOverCount) {
        this.id = id;
        this.expectUpdateDate = expectUpdateDate;
        this.modelInfo = modelInfo;
        this.moduleId = moduleId;
        this.moduleName = moduleName;
        this.rate = rate;
        this.subjectId = subjectId;
        this.teacherName = teacherName;
        this.updateComplete = updateComplete;
        this.updateNum = updateNum;
        this.videoNum = videoNum;
        this.year = year;
        this.goodsKind = goodsKind;
        this.liveOverCount = liveOverCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getExpectUpdateDate() {
        return expectUpdateDate;
    }

    public void setExpectUpdateDate(Long expectUpdateDate) {
        this.expectUpdateDate = expectUpdateDate;
    }

    public String getModelInfo() {
        return modelInfo;
    }

    public void setModelInfo(String modelInfo) {
        this.modelInfo = modelInfo;
    }

    public Integer getModuleId() {
        return moduleId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public Integer getUpdateComplete() {
        return updateComplete;
    }

    public void setUpdateComplete(Integer updateComplete) {
        this.updateComplete = updateComplete;
    }

    public Integer getUpdateNum() {
        return updateNum;
    }

    public void setUpdateNum(Integer updateNum) {
        this.updateNum = updateNum;
    }

    public Integer getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(Integer videoNum) {
        this.videoNum = videoNum;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Integer getGoodsKind() {
        return goodsKind;
    }

    public void setGoodsKind(Integer goodsKind) {
        this.goodsKind = goodsKind;
    }

    public Integer getLiveOverCount() {
        return liveOverCount;
    }

    public void setLiveOverCount(Integer liveOverCount) {
        this.liveOverCount = liveOverCount;
    }

}
