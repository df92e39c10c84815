/*
 * Maps Live objects to table LIVE, whose _id column holds liveId and is the SQLite row id.
 * createTable declares fifteen columns, bindValues writes the fields to statement indexes 1 to 15,
 * and readEntity and readKey take them from cursor offsets 0 to 14 past the given offset, so all
 * three must list columns in one order. After an insert, updateKeyAfterInsert copies the new row
 * id into liveId, and getKey lets greenDAO find the object by that key.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table "LIVE", in the form greenDAO 1.3 generates.
public class LiveDao extends AbstractDao<Live, Long> {

    public static final String TABLENAME = "LIVE";

    public static class Properties {
        /**
         * Only this Property is flagged as the primary key; its column name _id is the name
         * Android cursor adapters expect.
         */
        public final static Property LiveId = new Property(0, Long.class, "liveId", true, "_id");
        public final static Property SubjectId = new Property(1, Integer.class, "subjectId", false, "SUBJECT_ID");
        public final static Property SubjectName = new Property(2, String.class, "subjectName", false, "SUBJECT_NAME");
        public final static Property CategoryId = new Property(3, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static Property LiveName = new Property(4, String.class, "liveName", false, "LIVE_NAME");
        public final static Property FrozenReason = new Property(5, String.class, "frozenReason", false, "FROZEN_REASON");
        public final static Property Speaker = new Property(6, String.class, "speaker", false, "SPEAKER");
        /**
         * Ordinals run 0 to 14 in field order. Each equals the cursor offset and is one less than
         * the bind index, so StartTime at ordinal 7 binds at index 8.
         */
        public final static Property StartTime = new Property(7, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(8, Long.class, "endTime", false, "END_TIME");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property PlayUrl = new Property(10, String.class, "playUrl", false, "PLAY_URL");
        public final static Property Type = new Property(11, Integer.class, "type", false, "TYPE");
        public final static Property Status = new Property(12, Integer.class, "status", false, "STATUS");
        public final static Property IsJoin = new Property(13, Integer.class, "isJoin", false, "IS_JOIN");
        public final static Property JoinNum = new Property(14, Integer.class, "joinNum", false, "JOIN_NUM");
    }

    public LiveDao(DaoConfig config) {
        super(config);
    }

    public LiveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, so a NULL liveId on insert gets a new
        // id, while an existing one conflicts on a plain insert. The times are stored as INTEGER
        // and read back with getLong, which keeps the full Long range.
        db.execSQL("CREATE TABLE " + constraint + "'LIVE' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'SUBJECT_ID' INTEGER ," +
                "'SUBJECT_NAME' TEXT ," +
                "'CATEGORY_ID' INTEGER ," +
                "'LIVE_NAME' TEXT ," +
                "'FROZEN_REASON' TEXT ," +
                "'SPEAKER' TEXT ," +
                "'START_TIME' INTEGER ," +
                "'END_TIME' INTEGER ," +
                "'CONTENT' TEXT ," +
                "'PLAY_URL' TEXT ," +
                "'TYPE' INTEGER ," +
                "'STATUS' INTEGER ," +
                "'IS_JOIN' INTEGER ," +
                "'JOIN_NUM' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LIVE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Live entity) {
        // The statement is reused, so clearing it first makes null fields below store NULL rather
        // than values left from the previous entity.
        stmt.clearBindings();
        Long liveId = entity.getLiveId();
        // A null liveId leaves index 1 unbound, so SQLite picks the key and updateKeyAfterInsert
        // writes it back.
        if (liveId != null) {
            stmt.bindLong(1, liveId);
        }
        Integer subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(2, subjectId);
        }
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(3, subjectName);
        }
        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(4, categoryId);
        }
        String liveName = entity.getLiveName();
        if (liveName != null) {
            stmt.bindString(5, liveName);
        }
        String frozenReason = entity.getFrozenReason();
        if (frozenReason != null) {
            stmt.bindString(6, frozenReason);
        }
        String speaker = entity.getSpeaker();
        if (speaker != null) {
            stmt.bindString(7, speaker);
        }
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(8, startTime);
        }
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(9, endTime);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            // playUrl is field ordinal 10 and binds to index 11; the index must match its column's
            // place in createTable.
            stmt.bindString(11, playUrl);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(12, type);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
        Integer isJoin = entity.getIsJoin();
        if (isJoin != null) {
            stmt.bindLong(14, isJoin);
        }
        Integer joinNum = entity.getJoinNum();
        if (joinNum != null) {
            // joinNum binds last, at index 15, matching the final column JOIN_NUM.
            stmt.bindLong(15, joinNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Live readEntity(Cursor cursor, int offset) {
        // isNull is checked for every column because getLong and getInt return 0 for NULL, which
        // would be mistaken for a real value. The arguments follow the Live constructor order; for
        // example, offset + 10 becomes playUrl.
        return new Live(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
    }

    @Override
    public void readEntity(Cursor cursor, Live entity, int offset) {
        // Uses the same offsets as above but overwrites the fields of an existing object, as when
        // an entity is refreshed.
        entity.setLiveId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubjectId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSubjectName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategoryId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLiveName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFrozenReason(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSpeaker(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEndTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlayUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsJoin(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setJoinNum(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
    }

    @Override
    protected Long updateKeyAfterInsert(Live entity, long rowId) {
        // Storing rowId makes the object match its row, so getKey returns that key for later
        // updates, deletes or identity-scope lookups.
        entity.setLiveId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Live entity) {
        // A null entity gives a null key instead of a NullPointerException.
        return entity == null ? null : entity.getLiveId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO write field changes back to the row through update.
        return true;
    }

}
