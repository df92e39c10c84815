/*
 * Opens a per-user SQLite database under the app's save path and builds the download and exam
 * tables through OrmLite. The static uid, fixed once by setDBName, forms the file name each
 * constructor computes, so setDBName must run before the first helper is built. onCreate makes
 * DownloadData, five exam tables and DownloadInfo; onUpgrade keeps existing DownloadData rows by
 * renaming the table, recreating it, copying the old columns across and dropping the renamed copy,
 * all in one transaction. The ConnectionSource seen in onCreate or onUpgrade is remembered for
 * dropTable.
 */
package cn.dalmevia.android.downloader.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import cn.dalmevia.android.downloader.utils.Fileutils;
import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.exam.ErrorExamLog;
import com.draremex.app.Data.exam.Exam;
import com.draremex.app.Data.exam.ExamBrowserLog;
import com.draremex.app.Data.exam.ExamDoLog;
import com.draremex.app.Data.exam.ExamSubject;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class NewOrmDBHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * -1 means no user chosen yet; until setDBName changes it, the file name ends in "__-1".
	 */
	public static int uid = -1;

	public static final int DB_VERSION = 3;
	private static final String TAG = "OrmDBHelper";
	/**
	 * log4j logger used by the constructors to record the computed database name.
	 */
	protected final Logger log = Logger.getLogger(NewOrmDBHelper.class);
	/**
	 * Set only in onCreate or onUpgrade, so it stays null when this helper opened an existing
	 * database already at the current version.
	 */
	private ConnectionSource source;

	public static final String DB_BASE_NAME = "/draremex/db/downloaderdb_";

	private static final String TABLE_NAME = "DownloadData";

	public static void setDBName(int uid){
		// Only the first call takes effect, while uid is still -1: setDBName(5) then setDBName(9)
		// keeps 5. That first call also clears DBController.instance.
		if(NewOrmDBHelper.uid == -1){
			NewOrmDBHelper.uid = uid;
			DBController.instance = null;
		}
	}

	public NewOrmDBHelper(Context context, String databaseName,
			CursorFactory factory, int databaseVersion) {
		// Name and version handed to the superclass come from getDBname and DB_VERSION rather than
		// from the arguments.
		super(context, getDBname(context), factory, DB_VERSION);
		log.debug("create new orm db helper two :" + getDBname(context));
	}

	public NewOrmDBHelper(Context context) {
		super(context, getDBname(context), null, DB_VERSION);
		String dbName = getDBname(context);
		log.debug("create new orm db helper one :" + dbName);
	}

	private static String getDBname(Context context) {
		String savepath = Fileutils.getSavePath(context);
		// For example, uid 42 gives savepath + "/draremex/db/downloaderdb__42". The base name
		// already ends in "_", so the separator appears twice.
		String dbname = savepath + DB_BASE_NAME + "_" + uid;
		return dbname;
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {
			source = connectionSource;
			// All six createTable calls share one try, so the first failure skips every table
			// after it; only DownloadInfo uses createTableIfNotExists.
			TableUtils.createTable(connectionSource, DownloadData.class);
			TableUtils.createTable(connectionSource, ExamSubject.class);
			TableUtils.createTable(connectionSource, Exam.class);
			TableUtils.createTable(connectionSource, ExamDoLog.class);
			TableUtils.createTable(connectionSource, ErrorExamLog.class);
			TableUtils.createTable(connectionSource, ExamBrowserLog.class);
			TableUtils.createTableIfNotExists(connectionSource,
					DownloadInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		db.beginTransaction();
		try {

			// Created first and only if missing, so an upgraded database gains DownloadInfo while
			// the exam tables are left as they are.
			TableUtils.createTableIfNotExists(connectionSource,
					DownloadInfo.class);

			// 1.重命名旧表
			source = connectionSource;
			String tableNameTemp = TABLE_NAME + "_temp";
			String sql;

			sql = "ALTER TABLE " + TABLE_NAME + " RENAME TO " + tableNameTemp;
			execSQL(db, sql, null);
			Logs.d(TAG, "sql " + sql);
			// 2.创建新表
			onCreateTable(db);
			// 3.导入数据
			String[] columnNames = getColumnNames(db, tableNameTemp);
			// Comma-joins the old table's column names: for id, status and uid it builds
			// "id,status,uid", and the INSERT copies those three columns from DownloadData_temp.
			// Every old column must exist in the new table or the INSERT throws; a null array from
			// getColumnNames throws here too, and the catch then leaves the upgrade unmarked as
			// successful.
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

				// Sized from the row count, so each column of the table gets exactly one slot.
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
			// Uses the helper's own connectionSource field, not the upgrade's argument; a failure
			// is only printed, and the INSERT that follows then throws for the missing table.
			TableUtils.createTable(connectionSource, DownloadData.class);
		} catch (SQLException e) {

			e.printStackTrace();

		}

	}

	/**
	 * Uses the bind-argument form only when arguments are given; every call in this class passes
	 * null.
	 */
	private void execSQL(SQLiteDatabase db, String sql, Object[] object) {
		if (object != null) {
			db.execSQL(sql, object);
		} else {
			db.execSQL(sql);
		}

	}

	public void dropTable(Class<DownloadData> classType) {

		try {
			if (source != null) {
				// Acts only once source was set in this process; the true argument makes OrmLite
				// ignore errors from the drop.
				TableUtils.dropTable(source, classType, true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
