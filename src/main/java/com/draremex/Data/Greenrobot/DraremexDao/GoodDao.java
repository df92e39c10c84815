/*
 * Maps Good objects to table GOOD. bindValues writes the six fields into statement indexes 1 to 6,
 * and the read methods take them from cursor offsets 0 to 5 past the given offset. createTable
 * declares the same columns in the same order, so all three must change together. The key methods
 * return null because the DAO is keyed on Void, even though GOODS_ID is declared as the table's
 * primary key.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table "GOOD", in the form greenDAO 1.3 generates.
public class GoodDao extends AbstractDao<Good, Void> {

    public static final String TABLENAME = "GOOD";

    public static class Properties {
        /**
         * The first Property argument is the column ordinal; the false flag means greenDAO does
         * not treat GOODS_ID as the entity key.
         */
        public final static Property GoodsId = new Property(0, Integer.class, "goodsId", false, "GOODS_ID");
        public final static Property GoodsName = new Property(1, String.class, "goodsName", false, "GOODS_NAME");
        public final static Property GoodsNormalType = new Property(2, Integer.class, "goodsNormalType", false, "GOODS_NORMAL_TYPE");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property CategoryId = new Property(4, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static Property GoodsKind = new Property(5, Integer.class, "goodsKind", false, "GOODS_KIND");
    }

    public GoodDao(DaoConfig config) {
        super(config);
    }

    public GoodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes GOODS_ID the SQLite row id. Two rows therefore cannot share a
        // goods id, and a NULL one is replaced by a generated value.
        db.execSQL("CREATE TABLE " + constraint + "'GOOD' (" +
                "'GOODS_ID' INTEGER PRIMARY KEY ," +
                "'GOODS_NAME' TEXT ," +
                "'GOODS_NORMAL_TYPE' INTEGER ," +
                "'TYPE' INTEGER ," +
                "'CATEGORY_ID' INTEGER ," +
                "'GOODS_KIND' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GOOD'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Good entity) {
        // Clearing first makes any null field below store NULL instead of the value bound for the
        // previous entity.
        stmt.clearBindings();
        Integer goodsId = entity.getGoodsId();
        if (goodsId != null) {
            // Statement indexes are one-based, so goodsId at ordinal 0 binds to index 1.
            stmt.bindLong(1, goodsId);
        }
        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(2, goodsName);
        }
        Integer goodsNormalType = entity.getGoodsNormalType();
        if (goodsNormalType != null) {
            stmt.bindLong(3, goodsNormalType);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(5, categoryId);
        }
        Integer goodsKind = entity.getGoodsKind();
        if (goodsKind != null) {
            stmt.bindLong(6, goodsKind);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public Good readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getInt on a NULL column returns 0,
        // which would be mistaken for a real value.
        return new Good(
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, Good entity, int offset) {
        // Refreshes an existing object in place, reading from the same offsets.
        entity.setGoodsId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setGoodsName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoodsNormalType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCategoryId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGoodsKind(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected Void updateKeyAfterInsert(Good entity, long rowId) {
        // The SQLite row id from the insert is discarded, so goodsId is not updated after an
        // insert.
        return null;
    }

    @Override
    public Void getKey(Good entity) {
        // Always null, so no Good is identified by key.
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
