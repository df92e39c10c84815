/*
 * Row object for table LIVE with fifteen nullable fields. LiveDao fills them through the full
 * constructor or the setters and reads them back through the getters, in the column order of the
 * LIVE table.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import java.io.Serializable;

// Entity mapped to the table "LIVE" of the local store (greenDAO).
public class Live implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Key stored in the _id column. It is null before insert, after which LiveDao sets it to the
     * row id SQLite assigned.
     */
    private Long liveId;
    private Integer subjectId;
    private String subjectName;
    private Integer categoryId;
    private String liveName;
    private String frozenReason;
    private String speaker;
    /**
     * startTime and endTime are Long, so they hold values beyond int range and can be null when
     * the column is NULL.
     */
    private Long startTime;
    private Long endTime;
    private String content;
    /**
     * Read from PLAY_URL; no format is checked here.
     */
    private String playUrl;
    private Integer type;
    private Integer status;
    /**
     * isJoin and joinNum are Integer values stored as INTEGER; this class attaches no meaning or
     * range to them.
     */
    private Integer isJoin;
    private Integer joinNum;

    public Live() {
    }

    /**
     * Parameter order matches the column order LiveDao.readEntity reads, so reordering these
     * parameters without changing LiveDao would put values in the wrong fields. For example, the
     * eleventh argument, playUrl, comes from cursor offset + 10.
     */
    public Live(Long liveId, Integer subjectId, String subjectName, Integer categoryId, String liveName, String frozenReason, String speaker, Long startTime, Long endTime, String content, String playUrl, Integer type, Integer status, Integer isJoin, Integer joinNum) {
        this.liveId = liveId;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.categoryId = categoryId;
        this.liveName = liveName;
        this.frozenReason = frozenReason;
        this.speaker = speaker;
        this.startTime = startTime;
        this.endTime = endTime;
        this.content = content;
        this.playUrl = playUrl;
        this.type = type;
        this.status = status;
        this.isJoin = isJoin;
        this.joinNum = joinNum;
    }

    public Long getLiveId() {
        return liveId;
    }

    /**
     * Called by LiveDao after an insert with the new row id, and when an object is refreshed from
     * a cursor.
     */
    public void setLiveId(Long liveId) {
        this.liveId = liveId;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getFrozenReason() {
        return frozenReason;
    }

    public void setFrozenReason(String frozenReason) {
        this.frozenReason = frozenReason;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(Integer isJoin) {
        this.isJoin = isJoin;
    }

    public Integer getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(Integer joinNum) {
        this.joinNum = joinNum;
    }

}
