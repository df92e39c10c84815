/*
 * Holds one row of LOCAL_WATCH_RECORD as plain mutable fields. LocalWatchRecordDao fills these
 * fields from a cursor and reads them back when it binds a statement. Every field is a boxed type,
 * so null can stand for a NULL column, and the DAO skips binding null fields.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import java.io.Serializable;

// Entity mapped to the table "LOCAL_WATCH_RECORD" of the local store (greenDAO).
public class LocalWatchRecord implements Serializable {

    /**
     * Kept fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long watchTime;
    private Integer start;
    private Integer end;
    private Integer duration;

    public LocalWatchRecord() {
    }

    /**
     * Parameters follow column ordinals 0 to 4. LocalWatchRecordDao.readEntity calls this
     * constructor positionally, so reordering same-typed parameters would silently swap start, end
     * and duration.
     */
    public LocalWatchRecord(Long id, Long watchTime, Integer start, Integer end, Integer duration) {
        this.id = id;
        this.watchTime = watchTime;
        this.start = start;
        this.end = end;
        this.duration = duration;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(Long watchTime) {
        this.watchTime = watchTime;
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

}
