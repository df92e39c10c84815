/*
 * Maps Module objects to MODULE rows for greenDAO's AbstractDao, which drives the statements and
 * cursors and calls these methods. bindValues writes the fourteen fields to statement positions 1
 * to 14, and readEntity reads them back from cursor columns offset to offset + 13. Both must stay
 * aligned with the Properties ordinals and the createTable column order. The key is the Long _id
 * column: readKey takes it from the first column, getKey takes it from the entity, and
 * updateKeyAfterInsert stores the row id SQLite assigned. Adding a field means changing all of
 * these places in the same order.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table "MODULE", in the form greenDAO 1.3 generates.
public class ModuleDao extends AbstractDao<Module, Long> {

    public static final String TABLENAME = "MODULE";

    /**
     * Ordinals are 0-based cursor positions, and only Id carries the primary-key flag. The last
     * argument is the column name that queries built from these properties use.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExpectUpdateDate = new Property(1, Long.class, "expectUpdateDate", false, "EXPECT_UPDATE_DATE");
        public final static Property ModelInfo = new Property(2, String.class, "modelInfo", false, "MODEL_INFO");
        public final static Property ModuleId = new Property(3, Integer.class, "moduleId", false, "MODULE_ID");
        public final static Property ModuleName = new Property(4, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property Rate = new Property(5, Integer.class, "rate", false, "RATE");
        public final static Property SubjectId = new Property(6, Integer.class, "subjectId", false, "SUBJECT_ID");
        public final static Property TeacherName = new Property(7, String.class, "teacherName", false, "TEACHER_NAME");
        public final static Property UpdateComplete = new Property(8, Integer.class, "updateComplete", false, "UPDATE_COMPLETE");
        public final static Property UpdateNum = new Property(9, Integer.class, "updateNum", false, "UPDATE_NUM");
        public final static Property VideoNum = new Property(10, Integer.class, "videoNum", false, "VIDEO_NUM");
        public final static Property Year = new Property(11, String.class, "year", false, "YEAR");
        public final static Property GoodsKind = new Property(12, Integer.class, "goodsKind", false, "GOODS_KIND");
        public final static Property LiveOverCount = new Property(13, Integer.class, "liveOverCount", false, "LIVE_OVER_COUNT");
    }

    public ModuleDao(DaoConfig config) {
        super(config);
    }

    public ModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * _id is INTEGER PRIMARY KEY, so it aliases SQLite's row id, and an insert with a null id gets
     * a new value. No other column has a constraint, so duplicate moduleId values are accepted.
     * When ifNotExists is true, an existing table is left untouched.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'MODULE' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'EXPECT_UPDATE_DATE' INTEGER ," +
                "'MODEL_INFO' TEXT ," +
                "'MODULE_ID' INTEGER ," +
                "'MODULE_NAME' TEXT ," +
                "'RATE' INTEGER ," +
                "'SUBJECT_ID' INTEGER ," +
                "'TEACHER_NAME' TEXT ," +
                "'UPDATE_COMPLETE' INTEGER ," +
                "'UPDATE_NUM' INTEGER ," +
                "'VIDEO_NUM' INTEGER ," +
                "'YEAR' TEXT ," +
                "'GOODS_KIND' INTEGER ," +
                "'LIVE_OVER_COUNT' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table and all its rows. When ifExists is false, the call fails if the table
        // is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MODULE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Module entity) {
        // The statement can be reused for many entities. Clearing first makes each skipped null
        // field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long expectUpdateDate = entity.getExpectUpdateDate();
        if (expectUpdateDate != null) {
            stmt.bindLong(2, expectUpdateDate);
        }
        String modelInfo = entity.getModelInfo();
        if (modelInfo != null) {
            // TEXT columns use bindString, and INTEGER columns use bindLong.
            stmt.bindString(3, modelInfo);
        }
        Integer moduleId = entity.getModuleId();
        if (moduleId != null) {
            // Bind positions are 1-based, one past the ordinal. moduleId has ordinal 3, binds at 4
            // and is read back at offset + 3. The Integer widens to long here and returns through
            // getInt unchanged.
            stmt.bindLong(4, moduleId);
        }
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(5, moduleName);
        }
        Integer rate = entity.getRate();
        if (rate != null) {
            stmt.bindLong(6, rate);
        }
        Integer subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(7, subjectId);
        }
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(8, teacherName);
        }
        Integer updateComplete = entity.getUpdateComplete();
        if (updateComplete != null) {
            stmt.bindLong(9, updateComplete);
        }
        Integer updateNum = entity.getUpdateNum();
        if (updateNum != null) {
            stmt.bindLong(10, updateNum);
        }
        Integer videoNum = entity.getVideoNum();
        if (videoNum != null) {
            stmt.bindLong(11, videoNum);
        }
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(12, year);
        }
        Integer goodsKind = entity.getGoodsKind();
        if (goodsKind != null) {
            stmt.bindLong(13, goodsKind);
        }
        Integer liveOverCount = entity.getLiveOverCount();
        if (liveOverCount != null) {
            stmt.bindLong(14, liveOverCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the first column of the row and gives null instead of getLong's 0 when it
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Module readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL becomes null instead of 0 or an
        // empty value. Values are passed to the Module constructor in column order.
        return new Module(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
    }

    @Override
    public void readEntity(Cursor cursor, Module entity, int offset) {
        // Refills an existing object in place, with the same positions and null handling as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExpectUpdateDate(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setModelInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModuleId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setModuleName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRate(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSubjectId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTeacherName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateComplete(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUpdateNum(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setVideoNum(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setYear(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGoodsKind(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setLiveOverCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
    }

    @Override
    protected Long updateKeyAfterInsert(Module entity, long rowId) {
        // Copies the new row id into the entity, so a later getKey on the same object returns the
        // id of the row just written.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Module entity) {
        // A null entity, or one that was never inserted and has no id, yields null instead of
        // throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
