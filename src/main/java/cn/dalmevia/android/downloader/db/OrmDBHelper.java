/*
 * Opens the download database named by the static DB_NAME and keeps only the DownloadData table,
 * at schema version 4. setDBName must run before a helper is constructed, because both
 * constructors read DB_NAME at that moment. onUpgrade keeps existing rows by renaming
 * DownloadData, recreating it through OrmLite, copying the old table's columns back and dropping
 * the renamed copy inside one transaction; getColumnNames and execSQL serve that path.
 */
package cn.dalmevia.android.downloader.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.Data.download.DownloadData;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class OrmDBHelper extends OrmLiteSqliteOpenHelper {

	public static int uid;
	/**
	 * A plain file name, so the database lives in the app's default databases directory; without a
	 * prior setDBName call the file is "downloaderdb_" with no uid.
	 */
	public static String DB_NAME = "downloaderdb_";
	public static final int DB_VERSION = 4;
	private static final String TAG = "OrmDBHelper";
	private static final String TABLE_NAME = "DownloadData";

	public static void setDBName(int uid) {
		OrmDBHelper.uid = uid;
		// Each call names the user's file. For example, uid 7 gives "downloaderdb_7". It must run
		// before any helper is built, because the constructors read DB_NAME.
		DB_NAME = "downloaderdb_" + uid;
	}

	public OrmDBHelper(Context context, String databaseName,
			CursorFactory factory, int databaseVersion) {
		// Name and version always come from DB_NAME and DB_VERSION, whatever values are passed in.
		super(context, DB_NAME, factory, DB_VERSION);
	}

	public OrmDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		Logs.d(TAG, "create dbname:" + DB_NAME);
	}

	public String getDbName() {
		// Returns the current static name, which differs from this helper's file if setDBName ran
		// after the helper was built.
		return DB_NAME;
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {

			// A failure is only printed, leaving the new database without its table.
			TableUtils.createTable(connectionSource, DownloadData.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		db.beginTransaction();
		try {
			// 1.重命名旧表
			String tableNameTemp = TABLE_NAME + "_temp";
			String sql;

			sql = "ALTER TABLE " + TABLE_NAME + " RENAME TO " + tableNameTemp;
			execSQL(db, sql, null);
			Logs.d(TAG, "sql " + sql);
			// 2.创建新表
			onCreateTable(db);
			// 3.导入数据
			String[] columnNames = getColumnNames(db, tableNameTemp);
			// Comma-joins the old columns, e.g. "id,status,uid", so the INSERT copies each into
			// the same-named column of the new table; a column the new schema lacks makes the
			// INSERT throw, and a null array from getColumnNames throws here, both landing in the
			// catch below.
			StringBuilder sBuilder = new StringBuilder();
			for (int i = 0; i < columnNames.length; i++) {
				sBuilder.append(columnNames[i]);
				if (i != columnNames.length - 1) {
					sBuilder.append(",");
				}
			}
			String columnsString = sBuilder.toString();

			sql = "INSERT INTO " + TABLE_NAME + " (" + columnsString + ")"
					+ "  SELECT " + columnsString + " FROM " + tableNameTemp;
			Logs.d(TAG, "sql " + sql);

			execSQL(db, sql, null);
			// 4.删除临时表
			String sqlBefore = "DROP TABLE IF EXISTS " + tableNameTemp;
			execSQL(db, sqlBefore, null);
			Logs.d(TAG, "sql " + sql);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logs.d(TAG, "database upgrade error");
			e.printStackTrace();
		} finally {
			// Ended unsuccessful after an error, the open helper's own transaction rolls back the
			// whole upgrade with its version, and the next open tries it again.
			db.endTransaction();
		}
	}

	String[] getColumnNames(SQLiteDatabase db, String tableName) {
		String[] columnNames = null;
		Cursor c = null;
		try {
			c = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);

			if (null != c) {
				int columnIndex = c.getColumnIndex("name");

				if (-1 == columnIndex) {
					return columnNames;
				}

				columnNames = new String[c.getCount()];
				int index = 0;
				for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
					columnNames[index] = c.getString(columnIndex);
					index++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != c) {
				c.close();
			}
		}

		return columnNames;
	}

	private void onCreateTable(SQLiteDatabase db) {

		try {
			// Creates the table through the helper's own connectionSource field; a failure is only
			// printed, and the INSERT that follows then throws.
			TableUtils.createTable(connectionSource, DownloadData.class);
		} catch (SQLException e) {

			e.printStackTrace();

		}

	}

	/**
	 * Every call in this class passes null, so the plain execSQL form is the one that runs.
	 */
	private void execSQL(SQLiteDatabase db, String sql, Object[] object) {
		if (object != null) {
			db.execSQL(sql, object);
		} else {
			db.execSQL(sql);
		}

	}
}
