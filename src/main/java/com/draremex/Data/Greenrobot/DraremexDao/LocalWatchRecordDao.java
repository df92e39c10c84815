/*
 * Maps LocalWatchRecord objects to LOCAL_WATCH_RECORD rows for greenDAO's AbstractDao, which owns
 * the statements and cursors and calls back into these methods. Writes go through bindValues, and
 * reads go through readKey and the two readEntity forms. Every column position they use must match
 * the ordinals in Properties and the column order in createTable. The key is the Long _id column,
 * and after an insert the new row id is copied back into the entity.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table "LOCAL_WATCH_RECORD", in the form greenDAO 1.3 generates.
public class LocalWatchRecordDao extends AbstractDao<LocalWatchRecord, Long> {

    public static final String TABLENAME = "LOCAL_WATCH_RECORD";

    /**
     * Ordinals are 0-based cursor positions. The true flag marks Id as the primary key, and the
     * last argument is the column name used in queries.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WatchTime = new Property(1, Long.class, "watchTime", false, "WATCH_TIME");
        public final static Property Start = new Property(2, Integer.class, "start", false, "START");
        public final static Property End = new Property(3, Integer.class, "end", false, "END");
        public final static Property Duration = new Property(4, Integer.class, "duration", false, "DURATION");
    }

    public LocalWatchRecordDao(DaoConfig config) {
        super(config);
    }

    public LocalWatchRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * _id is declared INTEGER PRIMARY KEY, so in SQLite it aliases the row id, and an insert with
     * no bound id gets a fresh one. When ifNotExists is true, calling this on an existing table
     * does nothing instead of failing.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'LOCAL_WATCH_RECORD' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'WATCH_TIME' INTEGER ," +
                "'START' INTEGER ," +
                "'END' INTEGER ," +
                "'DURATION' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCAL_WATCH_RECORD'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocalWatchRecord entity) {
        // The statement can be reused across entities. Clearing first makes each null field go in
        // as NULL instead of the previous entity's value: a null start written after an entity
        // with start 5 would otherwise store 5.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one more than the Properties ordinal. For example,
            // watchTime has ordinal 1, binds at 2 and is read at offset + 1.
            stmt.bindLong(1, id);
        }
        Long watchTime = entity.getWatchTime();
        if (watchTime != null) {
            stmt.bindLong(2, watchTime);
        }
        Integer start = entity.getStart();
        if (start != null) {
            stmt.bindLong(3, start);
        }
        Integer end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(4, end);
        }
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(5, duration);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Gives null for a NULL _id instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalWatchRecord readEntity(Cursor cursor, int offset) {
        return new LocalWatchRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, LocalWatchRecord entity, int offset) {
        // Refills an existing object in place, using the same positions as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWatchTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStart(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setEnd(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(LocalWatchRecord entity, long rowId) {
        // Writes the row id into the entity, so that getKey returns the key of the row just
        // inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalWatchRecord entity) {
        // A null entity yields null instead of throwing, and so does an entity whose id was never
        // set.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
