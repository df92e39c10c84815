/*
 * Keeps one process-wide controller around an OrmDBHelper and runs every DownloadData read and
 * write through that helper's DAO. The first getInstance call builds the helper, so
 * OrmDBHelper.setDBName must already have chosen the database file by then. Saving goes through
 * newOrUpdate, where the entry's status decides between upsert and delete. Each method catches
 * SQLException itself and falls back to null, false or -1, or simply does nothing, instead of
 * throwing.
 */
package cn.dalmevia.android.downloader.db;

import android.content.Context;

import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadStatus;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewDBController {
	private static final String TAG = "DBController";
	private OrmDBHelper mDBhelper;
	private static DatabaseField column;
	/**
	 * Created lazily by getInstance and never reset in this class, so the helper and its database
	 * file stay fixed for the process.
	 */
	private static NewDBController instance;

	private NewDBController(Context context) {
		// The application context is stored, not the caller's, because the singleton outlives any
		// single Activity or Service.
		mDBhelper = new OrmDBHelper(context.getApplicationContext());
	}

	public static NewDBController getInstance(Context context) {
		if (instance == null) {
			instance = new NewDBController(context);
		}
		return instance;
	}

	public String getDbName() {
		// Reads OrmDBHelper's static DB_NAME, so it reports the current name, which a later
		// setDBName can change after this helper opened its file.
		return mDBhelper.getDbName();
	}

	/*
	 * 
	 * 如果不存在则创建 如果存在就更新 删除
	 */
	public void newOrUpdate(DownloadData entry) {
		try {
			Dao<DownloadData, String> dao = mDBhelper
					.getDao(DownloadData.class);
			// Entries marked delete are removed by id rather than saved; any other status inserts
			// the row or updates the one with the same id.
			if (entry.getStatus() != DownloadStatus.delete) {

				dao.createOrUpdate(entry);
			} else {
				dao.deleteById(entry.getId());
			}

		} catch (SQLException e) {
			// A failure is only printed; the caller cannot tell that the entry was not saved.
			e.printStackTrace();
		}
	}

	/*
	 * 数据查询
	 */
	public List<DownloadData> query(int userId) {
		List<DownloadData> accountInfo = null;
		try {
			Dao<DownloadData, String> dao = mDBhelper
					.getDao(DownloadData.class);
			// Returns every stored row; the result is null if the DAO call fails.
			accountInfo = dao.queryForAll();
		} catch (SQLException e) {
			Logs.e(e.getMessage());
		}
		return accountInfo;
	}

	/*
	 * 是否有下载的任务正在执行
	 */
	public boolean haveDownloadingTask() {
		// Starts true and turns false when the count is zero or the query fails, so an error reads
		// as no task in progress.
		boolean result = true;
		try {
			Dao<DownloadData, String> dao = mDBhelper
					.getDao(DownloadData.class);
			QueryBuilder<DownloadData, String> queryBuilder = dao
					.queryBuilder();
			// Counts rows whose status is downloading or pause, so a paused task still counts as
			// in progress.
			queryBuilder.setCountOf(true).where()
					.eq("status", DownloadStatus.downloading)
					.or().eq("status", DownloadStatus.pause);
			PreparedQuery<DownloadData> preparedQuery = queryBuilder.prepare();
			long count = dao.countOf(preparedQuery);
			if (count <= 0) {
				result = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	/*
	 * 是否有下载完成的任务
	 */
	public boolean haveDownloadedTask() {
		boolean result = true;
		try {
			Dao<DownloadData, String> dao = mDBhelper
					.getDao(DownloadData.class);
			QueryBuilder<DownloadData, String> queryBuilder = dao
					.queryBuilder();
			// Same count as above, but only rows whose status is done.
			queryBuilder.setCountOf(true).where()
					.eq("status", DownloadStatus.done);
			PreparedQuery<DownloadData> preparedQuery = queryBuilder.prepare();
			long count = dao.countOf(preparedQuery);
			if (count <= 0) {
				result = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/*
	 * 数据查询
	 */
	public List<DownloadData> query(int uid, String moduleId) {
		List<DownloadData> downloadData = null;
		try {
			Dao<DownloadData, String> dao = mDBhelper
					.getDao(DownloadData.class);
			// Rows must match both uid and parentId; no match gives an empty list, a failed query
			// gives null.
			QueryBuilder<DownloadData, String> queryBuilder = dao
					.queryBuilder();
			// 查询
			queryBuilder.where()
					.eq("uid", uid).and()
					.eq("parentId", moduleId);
			PreparedQuery<DownloadData> preparedQuery = queryBuilder.prepare();
			downloadData = dao.query(preparedQuery);
		} catch (SQLException e) {
			Logs.e(e.getMessage());
		}
		return downloadData;
	}

	/*
	 * 数据查询
	 */
	public DownloadData query(int uid, String moduleId, String videoId) {
		DownloadData downloadData = null;
		try {
			Dao<DownloadData, String> dao = mDBhelper
					.getDao(DownloadData.class);
			QueryBuilder<DownloadData, String> queryBuilder = dao
					.queryBuilder();
			// 查询
			queryBuilder.where()
					.eq("uid", uid).and()
					.eq("parentId", moduleId).and()
					.eq("vid", videoId);
			PreparedQuery<DownloadData> preparedQuery = queryBuilder.prepare();
			List<DownloadData> datas = dao.query(preparedQuery);
			// Several rows may match; the first one returned is used, and null means no match or a
			// query error.
			if (datas != null && datas.size() > 0) {
				downloadData = datas.get(0);
			}
		} catch (SQLException e) {
			Logs.e(e.getMessage());
		}
		return downloadData;
	}

	/*
	 * 数据查询
	 */
	public List<DownloadData> queryAll() {
		List<DownloadData> downloadData = null;
		try {
			Dao<DownloadData, String> dao = mDBhelper
					.getDao(DownloadData.class);
			QueryBuilder<DownloadData, String> queryBuilder = dao
					.queryBuilder();
			// 查询
			PreparedQuery<DownloadData> preparedQuery = queryBuilder.prepare();
			// A builder with no where clause selects every row of the table.
			downloadData = (ArrayList<DownloadData>) dao
					.query(preparedQuery);
		} catch (SQLException e) {
			Logs.e(e.getMessage());
		}
		return downloadData;
	}

	/*
	 * 数据查询
	 */
	public DownloadData queryById(String id) {
		DownloadData downloadData = null;
		try {
			Dao<DownloadData, String> dao = mDBhelper
					.getDao(DownloadData.class);
			// Looks up by the String primary key; null both when no row has that id and when the
			// lookup fails.
			downloadData = dao.queryForId(id);
		} catch (SQLException e) {
			Logs.e(e.getMessage());
		}
		return downloadData;
	}

	/*
	 * 数据删除
	 */
	public int deleteById(String id) {
		// -1 marks a failed DAO call; otherwise the result is the count of rows removed, 0 when
		// the id is not stored.
		int result = -1;
		try {
			Dao<DownloadData, String> dao = mDBhelper
					.getDao(DownloadData.class);

			result = dao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
}
