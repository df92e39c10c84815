/*
 * Maps WatchLog to the SQLite table WATCH_LOG for greenDAO's AbstractDao, which calls these
 * overrides to write and read rows. bindValues fills a statement from the getters, readEntity
 * builds or refills an entity from a cursor, and the key is the Long id set after insert. The
 * Property ordinal, the 1-based bind index and the cursor offset must line up. For example,
 * WATCH_TIME is ordinal 7, bind index 8 and cursor index offset + 7.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table "WATCH_LOG", in the form greenDAO 1.3 generates.
public class WatchLogDao extends AbstractDao<WatchLog, Long> {

    public static final String TABLENAME = "WATCH_LOG";

    /**
     * Column metadata for queries, in table order: ordinal, Java type, field name, primary-key
     * flag and column name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoId = new Property(1, Integer.class, "videoId", false, "VIDEO_ID");
        public final static Property ModuleId = new Property(2, Integer.class, "moduleId", false, "MODULE_ID");
        public final static Property Start = new Property(3, Integer.class, "start", false, "START");
        public final static Property End = new Property(4, Integer.class, "end", false, "END");
        public final static Property Duration = new Property(5, Integer.class, "duration", false, "DURATION");
        public final static Property WatchDuration = new Property(6, Integer.class, "watchDuration", false, "WATCH_DURATION");
        public final static Property WatchTime = new Property(7, Long.class, "watchTime", false, "WATCH_TIME");
    }

    public WatchLogDao(DaoConfig config) {
        super(config);
    }

    public WatchLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * IF NOT EXISTS is added only when ifNotExists is true, which lets the call repeat on an
     * existing database; without it, a second call fails.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id declared as INTEGER PRIMARY KEY is SQLite's row id, so a row inserted without an id
        // gets one assigned. END is an SQL keyword, and the quotes around each name let it serve
        // as a column name.
        db.execSQL("CREATE TABLE " + constraint + "'WATCH_LOG' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'VIDEO_ID' INTEGER ," +
                "'MODULE_ID' INTEGER ," +
                "'START' INTEGER ," +
                "'END' INTEGER ," +
                "'DURATION' INTEGER ," +
                "'WATCH_DURATION' INTEGER ," +
                "'WATCH_TIME' INTEGER);");
    }

    /**
     * With ifExists false, a missing table makes execSQL throw an SQLException.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WATCH_LOG'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WatchLog entity) {
        // Cleared first because the statement may be reused: a field that is null now must go in
        // as SQL NULL, not as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the row id on insert and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindLong(2, videoId);
        }
        Integer moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindLong(3, moduleId);
        }
        Integer start = entity.getStart();
        if (start != null) {
            stmt.bindLong(4, start);
        }
        Integer end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(5, end);
        }
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(6, duration);
        }
        Integer watchDuration = entity.getWatchDuration();
        if (watchDuration != null) {
            stmt.bindLong(7, watchDuration);
        }
        Long watchTime = entity.getWatchTime();
        if (watchTime != null) {
            stmt.bindLong(8, watchTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WatchLog readEntity(Cursor cursor, int offset) {
        // Reads eight consecutive columns starting at offset and tests isNull before each get,
        // because getInt and getLong cannot return null. watchTime is read as a long at offset +
        // 7.
        return new WatchLog(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    public void readEntity(Cursor cursor, WatchLog entity, int offset) {
        // Overwrites every field of an existing entity, so NULL columns reset those fields to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setModuleId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setStart(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEnd(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDuration(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setWatchDuration(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWatchTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(WatchLog entity, long rowId) {
        // Makes the new row id the entity's key, so later updates and deletes by key reach this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WatchLog entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
