/*
 * Maps Video to the SQLite table VIDEO for greenDAO's AbstractDao base class, which calls the
 * overrides here to write and read rows. createTable and dropTable manage the schema. bindValues
 * fills an insert or update statement from an entity's getters, and readEntity builds or refills
 * an entity from a cursor row. Three index schemes must agree: the Property ordinal, the 1-based
 * bind index (ordinal plus one) and the cursor index (offset plus ordinal). The key is the Long
 * id, which is written back after an insert.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table "VIDEO", in the form greenDAO 1.3 generates.
public class VideoDao extends AbstractDao<Video, Long> {

    public static final String TABLENAME = "VIDEO";

    /**
     * Column metadata used for building queries. Each Property gives the ordinal, Java type, field
     * name, primary-key flag and column name. For example, ordinal 3 (SIZE) is bind index 4 and
     * cursor index offset + 3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateDate = new Property(1, Long.class, "createDate", false, "CREATE_DATE");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Size = new Property(3, Integer.class, "size", false, "SIZE");
        public final static Property ModuleId = new Property(4, Integer.class, "moduleId", false, "MODULE_ID");
        public final static Property Rate = new Property(5, Integer.class, "rate", false, "RATE");
        public final static Property Start = new Property(6, Integer.class, "start", false, "START");
        public final static Property VideoDuration = new Property(7, Integer.class, "videoDuration", false, "VIDEO_DURATION");
        public final static Property WatchDuration = new Property(8, Integer.class, "watchDuration", false, "WATCH_DURATION");
        public final static Property VideoId = new Property(9, Integer.class, "videoId", false, "VIDEO_ID");
        public final static Property VideoName = new Property(10, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property VideoUrl = new Property(11, String.class, "videoUrl", false, "VIDEO_URL");
    }

    public VideoDao(DaoConfig config) {
        super(config);
    }

    public VideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so calling this on a
     * database that already has VIDEO does nothing instead of failing. No column carries NOT NULL,
     * which matches the nullable fields of Video.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id, so an insert that leaves
        // the id unbound gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "'VIDEO' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'CREATE_DATE' INTEGER ," +
                "'IMAGE' TEXT ," +
                "'SIZE' INTEGER ," +
                "'MODULE_ID' INTEGER ," +
                "'RATE' INTEGER ," +
                "'START' INTEGER ," +
                "'VIDEO_DURATION' INTEGER ," +
                "'WATCH_DURATION' INTEGER ," +
                "'VIDEO_ID' INTEGER ," +
                "'VIDEO_NAME' TEXT ," +
                "'VIDEO_URL' TEXT);");
    }

    /**
     * Without ifExists, dropping a table that does not exist makes execSQL throw an SQLException.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VIDEO'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Video entity) {
        // The statement may be reused across entities. Clearing it first means a field that is
        // null now goes in as SQL NULL, instead of keeping the value bound for the previous
        // entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id stays NULL, so on insert SQLite picks the row id, which
        // updateKeyAfterInsert then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(2, createDate);
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
        Integer size = entity.getSize();
        if (size != null) {
            stmt.bindLong(4, size);
        }
        Integer moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindLong(5, moduleId);
        }
        Integer rate = entity.getRate();
        if (rate != null) {
            stmt.bindLong(6, rate);
        }
        Integer start = entity.getStart();
        if (start != null) {
            stmt.bindLong(7, start);
        }
        Integer videoDuration = entity.getVideoDuration();
        if (videoDuration != null) {
            stmt.bindLong(8, videoDuration);
        }
        Integer watchDuration = entity.getWatchDuration();
        if (watchDuration != null) {
            stmt.bindLong(9, watchDuration);
        }
        Integer videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindLong(10, videoId);
        }
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(11, videoName);
        }
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(12, videoUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Video readEntity(Cursor cursor, int offset) {
        // Builds a new Video from twelve consecutive columns starting at offset. Each column is
        // checked with isNull first, because getLong, getInt and the boxed fields need an explicit
        // null. With offset 0, VIDEO_NAME is read from index 10.
        return new Video(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    public void readEntity(Cursor cursor, Video entity, int offset) {
        // Refills an existing entity in place. Every field is overwritten, so a NULL column sets
        // that field back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateDate(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setModuleId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRate(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStart(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setVideoDuration(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setWatchDuration(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setVideoId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setVideoName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideoUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(Video entity, long rowId) {
        // Stores the SQLite row id as the entity's key. An entity inserted with a null id
        // therefore has an id afterwards, and later updates or deletes by key find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Video entity) {
        // Null-safe: a null entity gives a null key, and so does an entity that has not been
        // inserted yet.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
