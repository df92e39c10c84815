/*
 * Holds one row of the VIDEO table as a plain bean. VideoDao reads rows into it through the
 * all-args constructor or the setters, and writes it back through the getters. Every field is a
 * boxed type, so any of them can be null, and a null field is stored as SQL NULL. The id stays
 * null until an insert, when VideoDao puts the new row id into it.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import java.io.Serializable;

// Entity mapped to the table "VIDEO" of the local store (greenDAO).
public class Video implements Serializable {

    /**
     * Kept fixed so that serialized Video objects stay readable across compatible field changes;
     * changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the row (column _id); null means the entity has not been inserted yet, and
     * VideoDao.getKey returns this value as the key.
     */
    private Long id;
    private Long createDate;
    private String image;
    private Integer size;
    private Integer moduleId;
    private Integer rate;
    private Integer start;
    private Integer videoDuration;
    private Integer watchDuration;
    private Integer videoId;
    private String videoName;
    private String videoUrl;

    public Video() {
    }

    /**
     * The arguments follow the column order of VIDEO, which is the order VideoDao.readEntity reads
     * the cursor in. Reordering them here without changing that call would put values into the
     * wrong fields.
     */
    public Video(Long id, Long createDate, String image, Integer size, Integer moduleId, Integer rate, Integer start, Integer videoDuration, Integer watchDuration, Integer videoId, String videoName, String videoUrl) {
        this.id = id;
        this.createDate = createDate;
        this.image = image;
        this.size = size;
        this.moduleId = moduleId;
        this.rate = rate;
        this.start = start;
        this.videoDuration = videoDuration;
        this.watchDuration = watchDuration;
        this.videoId = videoId;
        this.videoName = videoName;
        this.videoUrl = videoUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getModuleId() {
        return moduleId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    public Integer getWatchDuration() {
        return watchDuration;
    }

    public void setWatchDuration(Integer watchDuration) {
        this.watchDuration = watchDuration;
    }

    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
