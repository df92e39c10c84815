/*
 * Keeps a per-user local cache of course data and viewing history in SQLite through greenDAO. One
 * lazily built instance opens a database named after the user id and holds one DaoSession, and
 * every method asks that session for the DAO it needs. Content forms a chain of category, good,
 * subject, module and video. Each save method stamps the parent id onto every item before a batch
 * insert-or-replace, and the matching get method filters by that same parent id. Watch logs and
 * local watch records track viewing, and some reads and writes derive a progress rate from video
 * durations and rates.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Most methods return true once the DAO call returns without throwing. The exceptions are
 * insertUser and the single insertGood, which check the returned row id, and deleteLive, which
 * reports whether a row was found.
 */
public class DraremexLocalDataManager {

	/**
	 * Set once by the first getInstance call and never reset here, so the database picked by the
	 * first userId stays in use for the life of the process.
	 */
	private static DraremexLocalDataManager mInstance;

	private DaoMaster daoMaster;
	private DaoSession daoSession;

	/**
	 * Later calls return the existing instance and ignore both arguments, so passing a different
	 * userId does not switch databases.
	 */
	public static DraremexLocalDataManager getInstance(Context context, int userId) {
		if (null == mInstance) {
			mInstance = new DraremexLocalDataManager(context, userId);
		}
		return mInstance;
	}

	private DraremexLocalDataManager(Context context, int userId) {
		// Each user gets their own database file named from the id. For example, userId 42 opens
		// "Draremex_42".
		DaoMaster.OpenHelper helper = new MyOpenHelper(context, "Draremex_" + userId, null);
		// Getting the writable database runs SQLiteOpenHelper's create or upgrade callback first
		// when the file is new or its stored version is older.
		SQLiteDatabase db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		
		// The true flag means if-not-exists, so missing tables are added while existing tables and
		// their cached rows are kept.
		daoMaster.createAllTables(db, true);
		daoSession = daoMaster.newSession();
	}

	/**
	 * A non-static inner class, so onUpgrade can reach the outer daoMaster field.
	 */
	public class MyOpenHelper extends DaoMaster.OpenHelper {

		public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// 低于1006的旧库直接重建
			if (oldVersion < 1006) {
				// For oldVersion 1006 or above the method does nothing. Below it, every cached row
				// is lost and the tables come back empty.
				daoMaster.dropAllTables(db, true);
				daoMaster.createAllTables(db, true);
			}
		}

	}

	// ==================================================
	// ---------------------- 用户信息 -----------------------------
	// ==================================================
	/**
	 * 添加用户
	 * 
	 * @param user
	 */
	public boolean insertUser(User user) {
		UserDao userDao = daoSession.getUserDao();
		// This is a plain insert, not insert-or-replace, so a row whose key already exists is not
		// overwritten. The result is true when the returned row id is positive.
		long i = userDao.insert(user);
		return i > 0;
	}

	/**
	 * 获取用户
	 * 
	 * @return
	 */
	public User getUser() {
		UserDao userDao = daoSession.getUserDao();
		List<User> list = userDao.loadAll();
		// Only exactly one stored user counts. With zero or with several rows this returns null,
		// so removeAllUser should run before a different user is inserted.
		if (list != null && list.size() == 1) {
			return list.get(0);
		}
		return null;
	}

	// ==================================================
	// ----------------------  科目 ------ -----------------------------
	// ==================================================

	/**
	 * 批量添加科目
	 * 
	 * @param list
	 * @return
	 */
	public boolean insertCategory(ArrayList<Category> list) {
		CategoryDao categoryDao = daoSession.getCategoryDao();
		// Unlike the goods, subjects and modules lists, categories use a plain insert, so existing
		// rows are not replaced. removeAllCategories clears them before a fresh list is stored.
		categoryDao.insertInTx(list);
		return true;
	}

	/**
	 * 获取关保存的科目信息
	 * 
	 * @return
	 */

	public List<Category> getCategories() {
		CategoryDao categoryDao = daoSession.getCategoryDao();
		return categoryDao.loadAll();
	}

	/**
	 * 清空科目
	 * 
	 * @return
	 */
	public boolean removeAllCategories() {
		CategoryDao categoryDao = daoSession.getCategoryDao();
		categoryDao.deleteAll();
		return true;
	}

	// ==================================================
	// ----------------------  课程 ------ -----------------------------
	// ==================================================

	/**
	 * 添加课程
	 * 
	 * @param good
	 * @return
	 */
	public boolean insertGood(Good good) {
		GoodDao goodDao = daoSession.getGoodDao();
		long i = goodDao.insert(good);
		return i > 0;
	}

	/**
	 * 添加课程
	 * 
	 * @param good
	 * @return
	 */
	public boolean insertGood(List<Good> good) {
		GoodDao goodDao = daoSession.getGoodDao();
		// Rows whose key already exists are overwritten, and the whole list is written in one
		// transaction.
		goodDao.insertOrReplaceInTx(good);
		return true;
	}

	/**
	 * 保存课程，将之放入缓存
	 * 
	 * @param <T>
	 * 
	 * @param goodsT
	 * @param categoryId
	 * @return
	 */
	public <T> boolean saveGoods(List<T> goodsT, int categoryId) {
		List<Good> goods = new ArrayList<Good>();
		for (int i = 0; i < goodsT.size(); i++) {
			// Each element must really be a Good, or the cast throws ClassCastException. The
			// caller's objects are changed in place by the setter below. For example, saving three
			// goods with categoryId 7 makes getGoods(7) return those three, ordered by GoodsId.
			Good good = (Good) goodsT.get(i);
			good.setCategoryId(categoryId);
			goods.add(good);
		}
		insertGood(goods);
		return true;
	}

	/**
	 * 获取科目下的课程
	 * 
	 * @param category_id
	 * @return
	 */
	public List<Good> getGoods(int category_id) {
		GoodDao goodDao = daoSession.getGoodDao();
		QueryBuilder<Good> qb = goodDao.queryBuilder();
		qb.where(GoodDao.Properties.CategoryId.eq(category_id));
		qb.orderAsc(GoodDao.Properties.GoodsId);
		return qb.list();
	}

	/**
	 * 清空课程
	 * 
	 * @return
	 */
	public boolean removeAllGoods() {
		GoodDao goodDao = daoSession.getGoodDao();
		goodDao.deleteAll();
		return true;
	}

	/**
	 * 移除指定分类的课程
	 * 
	 * @param categoryId
	 * @return
	 */
	public boolean removeGoods(int categoryId) {
		GoodDao goodDao = daoSession.getGoodDao();
		QueryBuilder<Good> qb = goodDao.queryBuilder();
		// Builds one SQL DELETE for every good in the category. Running it without detaching
		// leaves any Good objects already loaded through this session in its cache, so a later
		// load by key can still hand back a deleted object.
		DeleteQuery<Good> dq = qb.where(GoodDao.Properties.CategoryId.eq(categoryId)).buildDelete();
		dq.executeDeleteWithoutDetachingEntities();
		return true;
	}

	// ==================================================
	// ----------------------  学科 ------ -----------------------------
	// ==================================================
	/**
	 * 添加学科
	 * 
	 * @param subject
	 * @return
	 */

	public boolean insertSubject(Subject subject) {
		SubjectDao subjectDao = daoSession.getSubjectDao();
		// Plain insert: an existing key is not replaced, unlike the list overload below.
		subjectDao.insert(subject);
		return true;
	}

	/**
	 * 添加学科
	 * 
	 * @param subject
	 * @return
	 */
	public boolean insertSubject(List<Subject> subject) {
		SubjectDao subjectDao = daoSession.getSubjectDao();
		subjectDao.insertOrReplaceInTx(subject);
		return true;

	}

	/**
	 * 添加学科,将之放入缓存
	 * 
	 * @param <T>
	 * 
	 * @param subjectdatas
	 * @param goodId
	 * @return
	 */
	public <T> boolean saveSubject(List<T> subjectdatas, int goodId) {
		ArrayList<Subject> subjects = new ArrayList<Subject>();
		for (int i = 0; i < subjectdatas.size(); i++) {
			// Same cast-and-stamp pattern as saveGoods: each element must be a Subject, and each
			// one gets goodId so getSubject(goodId) finds it.
			Subject subject = (Subject) subjectdatas.get(i);
			subject.setGoodId(goodId);
			subjects.add(subject);
		}
		return insertSubject(subjects);
	}

	/**
	 * 获取课程下的学科
	 * 
	 * 
	 * @param goods_id
	 * @return
	 */
	public List<Subject> getSubject(int goods_id) {
		SubjectDao subjectDao = daoSession.getSubjectDao();
		QueryBuilder<Subject> qb = subjectDao.queryBuilder();
		qb.where(SubjectDao.Properties.GoodId.eq(goods_id));
		qb.orderAsc(SubjectDao.Properties.GoodId);
		return qb.list();
	}

	/**
	 * 清空学科
	 * 
	 * @return
	 */
	public boolean removeAllSubject() {
		SubjectDao subjectDao = daoSession.getSubjectDao();
		subjectDao.deleteAll();
		return true;
	}


	// ==================================================
	// ----------------------  模块 ------ -----------------------------
	// ==================================================

	/**
	 * 添加模块
	 * 
	 * @param module
	 * @return
	 */
	public boolean insertModule(Module module) {
		ModuleDao moduleDao = daoSession.getModuleDao();
		moduleDao.insert(module);
		return true;
	}

	/**
	 * 添加模块
	 * 
	 * @param module
	 * @return
	 */
	public boolean insertModule(List<Module> module) {
		ModuleDao moduleDao = daoSession.getModuleDao();
		moduleDao.insertOrReplaceInTx(module);
		return true;
	}

	/**
	 * 保存模块
	 * 
	 * @param modulesT
	 * @param subjectId
	 * @return
	 */
	public <T> boolean saveModule(List<T> modulesT, int subjectId) {
		List<Module> modules = new ArrayList<Module>();
		for (int i = 0; i < modulesT.size(); i++) {
			// Each element must be a Module. The subjectId set here is the key that getModules
			// filters on.
			Module Module = (Module) modulesT.get(i);
			Module.setSubjectId(subjectId);
			modules.add(Module);
		}
		return insertModule(modules);
	}

	/**
	 * 获取学科下的模块
	 * 
	 * 
	 * @param subjectId
	 * @return
	 */
	public List<Module> getModules(int subjectId) {
		ModuleDao moduleDao = daoSession.getModuleDao();
		QueryBuilder<Module> qb = moduleDao.queryBuilder();
		qb.where(ModuleDao.Properties.SubjectId.eq(subjectId));
		qb.orderAsc(ModuleDao.Properties.SubjectId);
		List<Module> modules = qb.list();

		// For each module the progress is the average of its videos' rates, weighted by video
		// duration: sum(rate × duration) / sum(duration), with integer division. For example, rate
		// 100 over 60 and rate 50 over 120 gives (6000 + 6000) / 180 = 66. A null rate counts as
		// 0, but that video's duration still counts toward the total.
		for (Module module : modules) {
			List<Video> videos = getVideos(module.getModuleId());
			if (videos.size() > 0) {
				int watcthTime = 0;
				int totalTime = 0;
				for (Video video : videos) {
					watcthTime += (video.getRate() == null ? 0 : video.getRate()) * (video.getVideoDuration() == null ? 0 : video.getVideoDuration());
					totalTime += (video.getVideoDuration() == null ? 0 : video.getVideoDuration());
				}
				// When there are no videos, or every duration is zero or null, the module keeps
				// its stored rate. The new rate is set only on the returned objects and is not
				// written back to the database.
				if (totalTime != 0) {
					int rate = watcthTime / totalTime;
					module.setRate(rate);
				}

			}
		}
		return modules;
	}

	/**
	 * 查找某一个模块信息
	 * 
	 * @param subjectModuleId
	 * @return
	 */
	public Module getModule(int subjectModuleId) {
		ModuleDao moduleDao = daoSession.getModuleDao();
		QueryBuilder<Module> qb = moduleDao.queryBuilder();
		// Looks the module up by its Id property, cast to long, while its videos are found through
		// getModuleId. The two ids are different properties.
		qb.where(ModuleDao.Properties.Id.eq((long) subjectModuleId));
		List<Module> modules = qb.list();
		if (modules.size() > 0) {
			Module module = modules.get(0);
			List<Video> videos = getVideos(module.getModuleId());
			if (videos.size() > 0) {
				int rateCount = 0;
				for (Video video : videos) {
					// Here the rate is a plain, unweighted average over the videos, unlike
					// getModules. For example, rates 100, 50 and null give (100 + 50 + 0) / 3 =
					// 50.
					rateCount += video.getRate() == null ? 0 : video.getRate();
				}
				int rate = rateCount / videos.size();
				module.setRate(rate);
			}
			return modules.get(0);
		}
		return null;
	}

	/**
	 * 清空模块
	 * 
	 * @return
	 */
	public boolean removeAllMoudles() {
		ModuleDao moduleDao = daoSession.getModuleDao();
		moduleDao.deleteAll();
		return true;
	}

	// ==================================================
	// ----------------------  视频 ------ -----------------------------
	// ==================================================

	/**
	 * 添加/保存某一个视频
	 * 
	 * @param video
	 * @return
	 */
	public boolean insertVideo(Video video) {
		VideoDao videoDao = daoSession.getVideoDao();
		// Insert-or-replace, so this is also the path used to write back a changed Video, as
		// insertWatchLog does.
		videoDao.insertOrReplace(video);
		return true;
	}

	/**
	 * 添加/保存视频
	 * 
	 * @param video
	 * @return
	 */
	public boolean insertVideos(List<Video> video) {
		VideoDao videoDao = daoSession.getVideoDao();
		videoDao.insertOrReplaceInTx(video);
		return true;
	}

	/**
	 * 保存视频
	 * 
	 * @param videodatas
	 * @param moduleId
	 * @return
	 */
	public <T> boolean saveVideos(List<T> videodatas, int moduleId) {
		ArrayList<Video> videos = new ArrayList<Video>();
		for (int i = 0; i < videodatas.size(); i++) {
			// Each element must be a Video. The moduleId set here is what getVideos and both
			// module rate calculations query by.
			Video video = (Video) videodatas.get(i);
			video.setModuleId(moduleId);
			videos.add(video);
		}
		return insertVideos(videos);
	}

	/**
	 * 获取某一个模块下的视频
	 * 
	 * 
	 * @param moduleId
	 * @return
	 */
	public List<Video> getVideos(int moduleId) {
		VideoDao videoDao = daoSession.getVideoDao();
		QueryBuilder<Video> qb = videoDao.queryBuilder();
		qb.where(VideoDao.Properties.ModuleId.eq(moduleId));
		qb.orderAsc(VideoDao.Properties.VideoId);
		return qb.list();
	}

	/**
	 * 根据id，查看唯一一个视频
	 * 
	 * @param videoId
	 * @return
	 */
	public Video getVideo(int videoId) {
		VideoDao videoDao = daoSession.getVideoDao();
		QueryBuilder<Video> qb = videoDao.queryBuilder();
		qb.where(VideoDao.Properties.VideoId.eq(videoId));
		List<Video> videos = qb.list();
		// The first matching video, or null when none matches.
		if (videos.size() > 0) {
			return videos.get(0);
		}
		return null;
	}

	/**
	 * 删除某一个模块下的视频
	 * 
	 * @param moduleId
	 * @return
	 */
	public boolean removeVideos(int moduleId) {
		VideoDao videoDao = daoSession.getVideoDao();
		QueryBuilder<Video> qb = videoDao.queryBuilder();
		// Same delete-without-detach pattern as removeGoods: rows go, but video objects already
		// loaded through this session stay cached.
		DeleteQuery<Video> bd = qb.where(VideoDao.Properties.ModuleId.eq(moduleId)).buildDelete();
		bd.executeDeleteWithoutDetachingEntities();
		return true;
	}

	// ==================================================
	// ---------------------- 视频学习记录 -----------------------------
	// ==================================================

	/**
	 * 添加/保存视频学习记录
	 * 
	 * @param watchLog
	 * @return
	 */
	public boolean insertWatchLog(WatchLog watchLog) {
		WatchLogDao watchLogDao = daoSession.getWatchLogDao();
		watchLogDao.insertOrReplace(watchLog);
		return true;
	}

	/**
	 * 添加/保存视频学习记录
	 * 
	 * @param watchLogs
	 * @return
	 */
	public boolean insertWatchLog(ArrayList<WatchLog> watchLogs) {
		WatchLogDao watchLogDao = daoSession.getWatchLogDao();
		watchLogDao.insertOrReplaceInTx(watchLogs);
		return true;
	}

	/**
	 * 添加/保存视频学习记录
	 * 
	 * @param watchLogs
	 * @param refrushRate
	 * @return
	 */
	public boolean insertWatchLog(ArrayList<WatchLog> watchLogs, boolean refrushRate) {
		WatchLogDao watchLogDao = daoSession.getWatchLogDao();
		// The logs are written before any video is touched.
		watchLogDao.insertOrReplaceInTx(watchLogs);
		// 刷新视频的进度
		if (refrushRate) {
			for (WatchLog watchLog : watchLogs) {
				Video video = getVideo(watchLog.getVideoId());
				if (video != null) {
					if (video.getWatchDuration() != null && video.getVideoDuration() != null && video.getVideoDuration() != 0) {
						// The rate is a percentage of the video's length: (stored watch duration +
						// this log's duration) × 100 / video duration. For example, 30 already
						// watched plus a 30 log on a 120-long video gives 6000 / 120 = 50. The
						// stored watch duration itself is not increased.
						int rate = ((video.getWatchDuration() + watchLog.getDuration()) * 100) / video.getVideoDuration();
						video.setRate(rate);
					}
					// The video is saved even when the rate could not be recomputed because of a
					// null or zero value.
					insertVideo(video);
				}
			}
		}

		return true;
	}

	/** ===================本地未上传得播放记录=========================== */

	/**
	 * 添加本地视频播放记录
	 * 
	 * @param watchLogs
	 * @return
	 */
	public boolean insertLocalWatchRecord(ArrayList<LocalWatchRecord> watchLogs) {
		// Each record is merged on its own, with a separate query and write, not inside one shared
		// transaction.
		for (LocalWatchRecord watchLog : watchLogs) {
			insertLocalWatchRecord(watchLog);
		}
		return true;
	}

	/**
	 * 添加一个本地视频播放记录
	 * 
	 * @param watchLog
	 * @return
	 */
	public boolean insertLocalWatchRecord(LocalWatchRecord watchLog) {
		LocalWatchRecordDao recordDao = daoSession.getLocalWatchRecordDao();

		// Finds a stored record with the same Id to merge into. A record with no match is stored
		// as given.
		List<LocalWatchRecord> watchlogList = recordDao.queryBuilder().where(LocalWatchRecordDao.Properties.Id.eq(watchLog.getId())).limit(1).list();
		if (watchlogList != null && watchlogList.size() > 0) {
			LocalWatchRecord log = watchlogList.get(0);
			if (log != null) {
				// Durations add up across merges, while watch time, start and end take the newest
				// values. For example, a stored 40 plus a new 20 becomes 60.
				log.setDuration(watchLog.getDuration() + log.getDuration());
				log.setWatchTime(watchLog.getWatchTime());
				log.setEnd(watchLog.getEnd());
				log.setStart(watchLog.getStart());
				recordDao.insertOrReplace(log);
			}
		} else {
			recordDao.insertOrReplace(watchLog);
		}
		return true;
	}

	/**
	 * 获取本地未上传的记录
	 * 
	 * @return
	 */
	public List<LocalWatchRecord> getLocalWatchRecords() {
		LocalWatchRecordDao recordDao = daoSession.getLocalWatchRecordDao();
		return recordDao.loadAll();
	}

	/**
	 * 获取未提交的记录条数
	 * 
	 * @return
	 */
	public int getLocalWatchRecordsSize() {
		LocalWatchRecordDao recordDao = daoSession.getLocalWatchRecordDao();
		// count() returns a long, which is narrowed to int here.
		return (int) recordDao.count();

	}

	/**
	 * 删除指定改得实体
	 * 
	 * @param watchLogs
	 * @return
	 */
	public boolean deleteLocalWatchRecord(ArrayList<LocalWatchRecord> watchLogs) {
		LocalWatchRecord[] array = new LocalWatchRecord[watchLogs.size()];
		// deleteInTx takes an array, so the list is copied into one first. The records are then
		// deleted together in one transaction.
		watchLogs.toArray(array);

		LocalWatchRecordDao recordDao = daoSession.getLocalWatchRecordDao();
		recordDao.deleteInTx(array);

		return true;
	}

	/**
	 * 清空本地未上传得播放记录
	 * 
	 * @return
	 */
	public boolean removeAllLocalWatchRecord() {
		LocalWatchRecordDao recordDao = daoSession.getLocalWatchRecordDao();
		recordDao.deleteAll();
		return true;
	}

	/**
	 * 清空所有的视频学习记录
	 * 
	 * @return
	 */
	public boolean removeAllWatchLogs() {
		WatchLogDao watchLogDao = daoSession.getWatchLogDao();
		watchLogDao.deleteAll();
		return true;
	}

	public boolean removeWatchLogs(ArrayList<WatchLog> watchLogs) {

		WatchLog[] array = new WatchLog[watchLogs.size()];
		// Same list-to-array copy as deleteLocalWatchRecord, deleting the given logs in one
		// transaction.
		watchLogs.toArray(array);

		WatchLogDao watchLogDao = daoSession.getWatchLogDao();
		watchLogDao.deleteInTx(array);
		return true;
	}

	/**
	 * 获取所有的视频学习记录
	 * 
	 * @return
	 */
	public List<WatchLog> getWatchLogs() {
		WatchLogDao watchLogDao = daoSession.getWatchLogDao();
		return watchLogDao.loadAll();

	}

	/**
	 * 获取id大于指定值的视频记录
	 * 
	 * @param id
	 * @return
	 */
	public List<WatchLog> getWatchLogs(int id) {
		WatchLogDao watchLogDao = daoSession.getWatchLogDao();
		QueryBuilder<WatchLog> qb = watchLogDao.queryBuilder();
		// Returns logs with Id strictly greater than the argument, in ascending Id order. For
		// example, passing 10 returns 11, 12 and so on, which lets a caller read only rows added
		// after a known point.
		qb.where(WatchLogDao.Properties.Id.gt(id));
		qb.orderAsc(WatchLogDao.Properties.Id);
		return qb.list();

	}

	/**
	 * 获取模块下最近观看的一条视频记录
	 * 
	 * @param module_id
	 * @return
	 */
	public WatchLog getModuleLatestWatchLog(int module_id) {
		WatchLogDao watchLogDao = daoSession.getWatchLogDao();
		QueryBuilder<WatchLog> qb = watchLogDao.queryBuilder();
		// This matches rows of the module. Ordering by WatchTime descending with limit 1 returns
		// the most recently watched row, or null if none match.
		qb.where(WatchLogDao.Properties.ModuleId.eq(module_id));
		qb.orderDesc(WatchLogDao.Properties.WatchTime);
		qb.limit(1);
		List<WatchLog> watchLogs = qb.list();
		if (watchLogs != null && watchLogs.size() > 0) {
			return watchLogs.get(0);
		}
		return null;
	}

	/**
	 * 根据模块id,返回模块下的所有视频id（去重）：视频id和学习记录得map
	 * 
	 * @param moduleId
	 * @return
	 */
	public SparseArray<WatchLog> getWatchLogByModuleId(int moduleId) {
		// Keyed by video id, so each video appears once.
		SparseArray<WatchLog> WatchLogs = new SparseArray<WatchLog>();

		WatchLogDao watchLogDao = daoSession.getWatchLogDao();
		QueryBuilder<WatchLog> qb = watchLogDao.queryBuilder();
		// This matches rows of the module.
		qb.where(WatchLogDao.Properties.ModuleId.eq(moduleId));
		qb.orderAsc(WatchLogDao.Properties.Id);
		List<WatchLog> watchLogs = qb.list();
		// Rows come in ascending Id order and put overwrites the same video id. The map therefore
		// ends with the latest (highest-Id) log for each video, as getWatchLogByVideoId picks it.
		for (WatchLog watchLog : watchLogs) {
			WatchLogs.put(watchLog.getVideoId(), watchLog);
		}
		return WatchLogs;
	}

	/**
	 * 根据视频id，获取最新的一条记录
	 * 
	 * @param video_id
	 * @return
	 */
	public WatchLog getWatchLogByVideoId(int video_id) {
		WatchLogDao watchLogDao = daoSession.getWatchLogDao();
		QueryBuilder<WatchLog> qb = watchLogDao.queryBuilder();
		qb.where(WatchLogDao.Properties.VideoId.eq(video_id));
		// "Latest" here means the highest Id, not the newest WatchTime as in
		// getModuleLatestWatchLog. The limit of 1 keeps only that row.
		qb.orderDesc(WatchLogDao.Properties.Id);
		qb.limit(1);
		List<WatchLog> watchLogs = qb.list();
		if (watchLogs.size() > 0) {
			return watchLogs.get(0);
		}
		return null;
	}

	/**
	 * 根据id获取单条视频记录
	 * 
	 * @param id
	 * @return
	 */
	public WatchLog getWatchLogById(int id) {
		WatchLogDao watchLogDao = daoSession.getWatchLogDao();
		QueryBuilder<WatchLog> qb = watchLogDao.queryBuilder();
		// Returns the first log whose Id matches, or null when there is none.
		qb.where(WatchLogDao.Properties.Id.eq(id));
		qb.orderDesc(WatchLogDao.Properties.Id);
		qb.limit(1);
		List<WatchLog> watchLogs = qb.list();
		if (watchLogs.size() > 0) {
			return watchLogs.get(0);
		}
		return null;
	}
	
	// ==================================================
	// ----------------------  广告 ------ -----------------------------
	// ==================================================
	/**
	 * 保存广告
	 * 
	 * @param ad
	 * @return
	 */
	public boolean insertAd(AD ad) {
		ADDao ADDao = daoSession.getADDao();
		// Plain insert. removeAllAd clears the table before a new set of ads is saved.
		ADDao.insert(ad);
		return true;
	}

	/**
	 * 保存广告集
	 * 
	 * @param ad
	 * @return
	 */
	public boolean insertAds(List<AD> ad) {
		ADDao ADDao = daoSession.getADDao();
		// Plain inserts in one transaction, so existing keys are not replaced.
		ADDao.insertInTx(ad);
		return true;

	}

	/**
	 * 获取广告
	 * 
	 * @return
	 */
	public List<AD> getAds() {
		ADDao ADDao = daoSession.getADDao();
		return ADDao.loadAll();
	}

	/**
	 * 删除广告
	 * 
	 * @return
	 */
	public boolean removeAllAd() {
		ADDao ADDao = daoSession.getADDao();
		ADDao.deleteAll();
		return true;
	}

	// ==================================================
	// ---------------------- 直播 -----------------------------
	// ==================================================

	/**
	 * 保存直播,将之放入缓存
	 * 
	 * @param live
	 * @return
	 */
	public boolean insertLive(Live live) {
		LiveDao liveDao = daoSession.getLiveDao();
		liveDao.insertOrReplace(live);
		return true;
	}

	/**
	 * 保存直播集合
	 * 
	 * @param livesT
	 * @return
	 */
	public <T> boolean insertLives(List<T> livesT) {
		List<Live> lives = new ArrayList<Live>();
		// Each element must be a Live, or the cast throws. The list is then written with
		// insert-or-replace in one transaction.
		for (T live : livesT) {
			lives.add((Live) live);
		}
		LiveDao liveDao = daoSession.getLiveDao();
		liveDao.insertOrReplaceInTx(lives);
		return true;
	}

	/**
	 * 获取直播列表
	 * 
	 * @return
	 */
	public List<Live> getLives() {
		LiveDao liveDao = daoSession.getLiveDao();
		return liveDao.loadAll();
	}

	/**
	 * 根据某分类的直播下来
	 * 
	 * @param category_id
	 * @return
	 */
	public List<Live> getLives(int category_id) {
		LiveDao liveDao = daoSession.getLiveDao();
		QueryBuilder<Live> qb = liveDao.queryBuilder();
		qb.where(LiveDao.Properties.CategoryId.eq(category_id));
		return qb.list();
	}

	/**
	 * 获取某一个直播
	 * 
	 * @param live_id
	 * @return
	 */
	public Live getLive(int live_id) {
		LiveDao liveDao = daoSession.getLiveDao();
		QueryBuilder<Live> qb = liveDao.queryBuilder();
		qb.where(LiveDao.Properties.LiveId.eq(live_id));
		List<Live> queryList = qb.list();
		// A single match is required. No match, or more than one row with the same LiveId, returns
		// null.
		if (queryList.size() == 1) {
			return queryList.get(0);
		}
		return null;

	}

	/**
	 * 删除某一个直播
	 * 
	 * @param live_id
	 * @return
	 */
	public boolean deleteLive(int live_id) {
		boolean deleted = false;
		LiveDao liveDao = daoSession.getLiveDao();
		// Goes through getLive, so the row is deleted only when exactly one live has this id. The
		// result tells whether a delete ran.
		Live live = getLive(live_id);
		if (live != null) {
			deleted = true;
			liveDao.delete(live);
		}

		return deleted;

	}

	/**
	 * 根据讲座开学时间开销开始时间获取已经预约的最近的直播
	 * 
	 * @param today
	 * @return
	 */
	public Live getLatestOrderedLive(long today) {
		LiveDao liveDao = daoSession.getLiveDao();
		QueryBuilder<Live> qb = liveDao.queryBuilder();
		// Both conditions must hold: start time strictly after the argument, in the same units as
		// StartTime, and IsJoin equal to 1. Sorting by StartTime ascending with limit 1 picks the
		// soonest one. For example, with joined lives at 100 and 200 and today 150, the one at 200
		// is returned.
		qb.where(LiveDao.Properties.StartTime.gt(today), LiveDao.Properties.IsJoin.eq(1));
		qb.orderAsc(LiveDao.Properties.StartTime);
		qb.limit(1);
		List<Live> queryList = qb.list();
		if (queryList.size() == 1) {
			return queryList.get(0);
		}
		return null;

	}

	/**
	 * 清空直播
	 * 
	 * @return
	 */
	public boolean removeAllLives() {
		LiveDao liveDao = daoSession.getLiveDao();
		liveDao.deleteAll();
		return true;
	}

	// ==================================================
	// ---------------------- 公共 -----------------------------
	// ==================================================
	public boolean removeAllUser() {
		UserDao userDao = daoSession.getUserDao();
		// Clears every stored user, after which getUser returns null until a user is inserted
		// again.
		userDao.deleteAll();
		return true;
	}

}
