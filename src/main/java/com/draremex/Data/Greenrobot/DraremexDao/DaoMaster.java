/*
 * Defines the schema of the local store. createAllTables and dropAllTables run each table's
 * statements, OpenHelper creates the tables on a new database file, and the constructor registers
 * every DAO class so that newSession can build a DaoSession over one open database. The table list
 * is repeated in all three places and in DaoSession, so a new entity must be added to each.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

// Master of the local store's schema, in the form greenDAO 1.3 generates.
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to SQLiteOpenHelper. Opening a file with a lower stored version makes it call
     * onUpgrade, which OpenHelper leaves for subclasses to implement.
     */
    public static final int SCHEMA_VERSION = 1006;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ADDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        GoodDao.createTable(db, ifNotExists);
        SubjectDao.createTable(db, ifNotExists);
        ModuleDao.createTable(db, ifNotExists);
        VideoDao.createTable(db, ifNotExists);
        WatchLogDao.createTable(db, ifNotExists);
        LocalWatchRecordDao.createTable(db, ifNotExists);
        LiveDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ADDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        GoodDao.dropTable(db, ifExists);
        SubjectDao.dropTable(db, ifExists);
        ModuleDao.dropTable(db, ifExists);
        VideoDao.dropTable(db, ifExists);
        WatchLogDao.dropTable(db, ifExists);
        LocalWatchRecordDao.dropTable(db, ifExists);
        LiveDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // False, because onCreate runs only on a database that has no tables yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registerDaoClass call records a DaoConfig in daoConfigMap, which DaoSession then
        // looks up per DAO class.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ADDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(GoodDao.class);
        registerDaoClass(SubjectDao.class);
        registerDaoClass(ModuleDao.class);
        registerDaoClass(VideoDao.class);
        registerDaoClass(WatchLogDao.class);
        registerDaoClass(LocalWatchRecordDao.class);
        registerDaoClass(LiveDao.class);
        registerDaoClass(UserDao.class);
    }

    public DaoSession newSession() {
        // The Session scope keeps one cached object per key for the life of the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
