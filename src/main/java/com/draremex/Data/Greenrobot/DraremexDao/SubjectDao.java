/*
 * Maps Subject objects to SUBJECT rows for greenDAO's AbstractDao, with key type Void, so the base
 * class sees no key for this entity. bindValues writes all nine columns, and both readEntity forms
 * read them back at matching positions. readKey, getKey and updateKeyAfterInsert all return null.
 * The ID column is still INTEGER PRIMARY KEY in the schema, while Properties.Id is not flagged as
 * a key, so the id value travels as ordinary data in both directions.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table "SUBJECT", in the form greenDAO 1.3 generates.
public class SubjectDao extends AbstractDao<Subject, Void> {

    public static final String TABLENAME = "SUBJECT";

    /**
     * Id has ordinal 0 and its primary-key flag is false, so queries built from these properties
     * treat it like any other column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Integer.class, "id", false, "ID");
        public final static Property GoodId = new Property(1, Integer.class, "goodId", false, "GOOD_ID");
        public final static Property LastUpdateTime = new Property(2, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property ModuleCount = new Property(3, Integer.class, "moduleCount", false, "MODULE_COUNT");
        public final static Property SubjectId = new Property(4, Integer.class, "subjectId", false, "SUBJECT_ID");
        public final static Property SubjectImageUrl = new Property(5, String.class, "subjectImageUrl", false, "SUBJECT_IMAGE_URL");
        public final static Property SubjectName = new Property(6, String.class, "subjectName", false, "SUBJECT_NAME");
        public final static Property SubjectPercent = new Property(7, Integer.class, "subjectPercent", false, "SUBJECT_PERCENT");
        public final static Property CatelogType = new Property(8, Integer.class, "catelogType", false, "CATELOG_TYPE");
    }

    public SubjectDao(DaoConfig config) {
        super(config);
    }

    public SubjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring ID as INTEGER PRIMARY KEY makes it SQLite's row id alias. A null id at insert
        // gets a fresh value, and a repeated non-null id fails the insert.
        db.execSQL("CREATE TABLE " + constraint + "'SUBJECT' (" +
                "'ID' INTEGER PRIMARY KEY ," +
                "'GOOD_ID' INTEGER ," +
                "'LAST_UPDATE_TIME' INTEGER ," +
                "'MODULE_COUNT' INTEGER ," +
                "'SUBJECT_ID' INTEGER ," +
                "'SUBJECT_IMAGE_URL' TEXT ," +
                "'SUBJECT_NAME' TEXT ," +
                "'SUBJECT_PERCENT' INTEGER ," +
                "'CATELOG_TYPE' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SUBJECT'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Subject entity) {
        // The statement can be reused. Clearing makes each skipped null field bind as NULL instead
        // of the previous entity's value.
        stmt.clearBindings();
        Integer id = entity.getId();
        if (id != null) {
            // When id is null, position 1 stays unbound, which means NULL, and SQLite then assigns
            // the ID itself.
            stmt.bindLong(1, id);
        }
        Integer goodId = entity.getGoodId();
        if (goodId != null) {
            stmt.bindLong(2, goodId);
        }
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            // The one Long field, bound at position 3 and read back with getLong at offset + 2.
            // Every other numeric field uses getInt.
            stmt.bindLong(3, lastUpdateTime);
        }
        Integer moduleCount = entity.getModuleCount();
        if (moduleCount != null) {
            stmt.bindLong(4, moduleCount);
        }
        Integer subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(5, subjectId);
        }
        String subjectImageUrl = entity.getSubjectImageUrl();
        if (subjectImageUrl != null) {
            stmt.bindString(6, subjectImageUrl);
        }
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(7, subjectName);
        }
        Integer subjectPercent = entity.getSubjectPercent();
        if (subjectPercent != null) {
            stmt.bindLong(8, subjectPercent);
        }
        Integer catelogType = entity.getCatelogType();
        if (catelogType != null) {
            stmt.bindLong(9, catelogType);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key is read. The key type is Void, and null is the only value a Void method can
        // return.
        return null;
    }

    @Override
    public Subject readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so NULL becomes null and not 0. Values are
        // passed in column order to the constructor.
        return new Subject(
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    @Override
    public void readEntity(Cursor cursor, Subject entity, int offset) {
        // Refills an existing object in place, with the same positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setGoodId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLastUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setModuleCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSubjectId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSubjectImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubjectName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubjectPercent(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCatelogType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    @Override
    protected Void updateKeyAfterInsert(Subject entity, long rowId) {
        // The new row id is discarded and the entity's id stays as it was. An object inserted with
        // a null id keeps null in memory, even though SQLite gave the row an ID.
        return null;
    }

    @Override
    public Void getKey(Subject entity) {
        // Always null, even for a non-null entity, so no key can be obtained from a Subject object
        // through this DAO.
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
