/*
 * Maps AD objects to the single-column AD table. createTable and dropTable manage the schema,
 * bindValues fills insert and update statements, and the read methods rebuild objects from a
 * cursor starting at a given column offset. The key is the _id column, which is also the SQLite
 * row id, so an insert can leave it empty and receive one.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table "AD", in the form greenDAO 1.3 generates.
public class ADDao extends AbstractDao<AD, Long> {

    public static final String TABLENAME = "AD";

    public static class Properties {
        /**
         * Ordinal 0 is the column's position both in bound statements, as index 1, and in cursors,
         * as offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ADDao(DaoConfig config) {
        super(config);
    }

    public ADDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'AD' (" +
                "'_id' INTEGER PRIMARY KEY);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AD'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AD entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, which after clearBindings means NULL, and SQLite then assigns
        // the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AD readEntity(Cursor cursor, int offset) {
        return new AD(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    public void readEntity(Cursor cursor, AD entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(AD entity, long rowId) {
        // Writes the assigned row id back so the object can be found by key later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AD entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
