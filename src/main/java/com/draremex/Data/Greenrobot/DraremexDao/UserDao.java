/*
 * Maps User objects to USER rows for greenDAO's AbstractDao, with key type Void. The table is
 * created without a primary key column, so rows are identified only by SQLite's hidden row id,
 * which these methods never read or return. readKey, getKey and updateKeyAfterInsert all return
 * null. bindValues and both readEntity forms use the same seven positions, and these match
 * Properties and the createTable column order.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table "USER", in the form greenDAO 1.3 generates.
public class UserDao extends AbstractDao<User, Void> {

    public static final String TABLENAME = "USER";

    /**
     * Every property has the key flag false, and Uid at ordinal 0 is plain data.
     */
    public static class Properties {
        public final static Property Uid = new Property(0, Integer.class, "uid", false, "UID");
        public final static Property Email = new Property(1, String.class, "email", false, "EMAIL");
        public final static Property HeadImageUrl = new Property(2, String.class, "headImageUrl", false, "HEAD_IMAGE_URL");
        public final static Property Vip = new Property(3, Integer.class, "vip", false, "VIP");
        public final static Property Sk = new Property(4, String.class, "sk", false, "SK");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        public final static Property CategoryIds = new Property(6, String.class, "categoryIds", false, "CATEGORY_IDS");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is declared PRIMARY KEY or UNIQUE, so inserting the same user twice stores two
        // rows.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" +
                "'UID' INTEGER ," +
                "'EMAIL' TEXT ," +
                "'HEAD_IMAGE_URL' TEXT ," +
                "'VIP' INTEGER ," +
                "'SK' TEXT ," +
                "'NICK_NAME' TEXT ," +
                "'CATEGORY_IDS' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The statement can be reused. Clearing first makes a null field bind as NULL instead of
        // the value left by the previous entity.
        stmt.clearBindings();
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }
        String headImageUrl = entity.getHeadImageUrl();
        if (headImageUrl != null) {
            stmt.bindString(3, headImageUrl);
        }
        Integer vip = entity.getVip();
        if (vip != null) {
            stmt.bindLong(4, vip);
        }
        String sk = entity.getSk();
        if (sk != null) {
            // Bound at position 5 and read back at offset + 4, the same shift of one that every
            // field has between bind positions and cursor offsets.
            stmt.bindString(5, sk);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
        String categoryIds = entity.getCategoryIds();
        if (categoryIds != null) {
            stmt.bindString(7, categoryIds);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Nothing is read. Void allows only null.
        return null;
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Reads UID and VIP with getInt and the five TEXT columns with getString, turning each
        // NULL into null. Values are passed in constructor order.
        return new User(
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing object in place, with the same positions as the constructor form.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVip(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSk(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategoryIds(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Void updateKeyAfterInsert(User entity, long rowId) {
        // The row id is discarded, because User has no field to receive it.
        return null;
    }

    @Override
    public Void getKey(User entity) {
        // Always null, since Void allows no other value, so no key can be obtained from a User
        // object.
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
