/*
 * Maps Category objects to table CATEGORY, which has no primary key. Inserts bind id and name in
 * column order, and reads rebuild objects from cursor offsets. Every key method returns null, so
 * rows are never tracked or addressed by key.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table "CATEGORY", in the form greenDAO 1.3 generates.
public class CategoryDao extends AbstractDao<Category, Void> {

    public static final String TABLENAME = "CATEGORY";

    public static class Properties {
        /**
         * The false flag marks ID as an ordinary column, matching the SQL below, which gives it no
         * PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Integer.class, "id", false, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public CategoryDao(DaoConfig config) {
        super(config);
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CATEGORY' (" +
                "'ID' INTEGER ," +
                "'NAME' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        // The statement is reused between entities, so clearing it makes a null field store NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // Cursor offsets must follow the column order of createTable: offset + 0 is ID and offset
        // + 1 is NAME.
        return new Category(
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Void updateKeyAfterInsert(Category entity, long rowId) {
        // The SQLite row id from the insert is dropped because Category has no field to hold it.
        return null;
    }

    @Override
    public Void getKey(Category entity) {
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
