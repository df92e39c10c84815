/*
 * Holds one row of the WATCH_LOG table as a plain bean that WatchLogDao fills through the all-args
 * constructor or the setters and saves through the getters. All fields are boxed, so each can be
 * null and is then stored as SQL NULL. The id stays null until an insert writes the new row id
 * into it.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import java.io.Serializable;

// Entity mapped to the table "WATCH_LOG" of the local store (greenDAO).
public class WatchLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key (column _id); WatchLogDao.getKey returns this value as the key.
     */
    private Long id;
    private Integer videoId;
    private Integer moduleId;
    private Integer start;
    private Integer end;
    private Integer duration;
    private Integer watchDuration;
    private Long watchTime;

    public WatchLog() {
    }

    /**
     * The argument order matches the WATCH_LOG column order that WatchLogDao.readEntity reads, so
     * both must change together. watchTime is the only Long column besides id.
     */
    public WatchLog(Long id, Integer videoId, Integer moduleId, Integer start, Integer end, Integer duration, Integer watchDuration, Long watchTime) {
        this.id = id;
        this.videoId = videoId;
        this.moduleId = moduleId;
        this.start = start;
        this.end = end;
        this.duration = duration;
        this.watchDuration = watchDuration;
        this.watchTime = watchTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public Integer getModuleId() {
        return moduleId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getEnd() {
        return end;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getWatchDuration() {
        return watchDuration;
    }

    public void setWatchDuration(Integer watchDuration) {
        this.watchDuration = watchDuration;
    }

    public Long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(Long watchTime) {
        this.watchTime = watchTime;
    }

}
