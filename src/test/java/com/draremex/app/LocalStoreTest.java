/*
 * Each test builds rows with a small helper and writes them through the store's own insert or save
 * calls. It then reads them back through the store's queries, so what is checked is the query and
 * merge logic, not just the stored fields. The two DBController tests set the database name before
 * they fetch the controller.
 */
package com.draremex.app;

import android.content.Context;

import com.google.gson.Gson;
import com.draremex.Data.Greenrobot.DraremexDao.DraremexLocalDataManager;
import com.draremex.Data.Greenrobot.DraremexDao.LocalWatchRecord;
import com.draremex.Data.Greenrobot.DraremexDao.WatchLog;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.download.upgrade.DownloadStatus;
import com.draremex.app.Data.exam.Exam;
import com.draremex.app.Data.exam.ExamDoLog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.dalmevia.android.downloader.db.DBController;
import cn.dalmevia.android.downloader.db.NewOrmDBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The app's two local stores on real SQLite, through the app's own data managers. */
public class LocalStoreTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Only the row id, video, module, end value and time vary. The end value fills the three
	 * positions after a fixed 0, so the tests need not care which of them a query reads.
	 */
	private static WatchLog log(long id, int videoId, int moduleId, int end, long at) {
		return new WatchLog(id, videoId, moduleId, 0, end, end, end, at);
	}

	@Test
	public void watchLogsAreFoundByTheirModuleLatestFirst() {
		DraremexLocalDataManager store = DraremexLocalDataManager.getInstance(app, 1);
		store.insertWatchLog(log(10001L, 5001, 1001, 60, 1000L));
		store.insertWatchLog(log(10002L, 5002, 1001, 90, 2000L));
		store.insertWatchLog(log(10003L, 5003, 1002, 30, 3000L));
		// Module 1001 holds logs at times 1000 and 2000, so its latest is video 5002. Module
		// 1002's only log is video 5003.
		assertEquals(5002, store.getModuleLatestWatchLog(1001).getVideoId().intValue());
		assertEquals(5003, store.getModuleLatestWatchLog(1002).getVideoId().intValue());
		// A module's logs come back as a map keyed by video id, so looking up video 5003 in module
		// 1001 gives null.
		assertEquals(2, store.getWatchLogByModuleId(1001).size());
		assertNull(store.getWatchLogByModuleId(1001).get(5003));
		// A log of module 1001 whose row id is 1002 is not module 1002's.
		store.insertWatchLog(log(1002L, 5009, 1001, 10, 4000L));
		assertEquals(5003, store.getModuleLatestWatchLog(1002).getVideoId().intValue());
		assertEquals(1, store.getWatchLogByModuleId(1002).size());
		// Of two logs of one video, the module's map keeps the latest.
		store.insertWatchLog(log(10004L, 5001, 1001, 120, 5000L));
		// Video 5001 now has log 10001 at time 1000 and log 10004 at time 5000; the map entry is
		// the later one.
		assertEquals(10004L, store.getWatchLogByModuleId(1001).get(5001).getId().longValue());
	}

	/** A pending record of video 10001 watched from start to end (in seconds). */
	private static LocalWatchRecord record(int start, int end, long at) {
		// Every record here is of video 10001, so the store treats the two inserted ones as one
		// video's.
		LocalWatchRecord record = new LocalWatchRecord();
		record.setId(10001L);
		record.setStart(start);
		record.setEnd(end);
		record.setDuration(end - start);
		record.setWatchTime(at);
		return record;
	}

	@Test
	public void pendingWatchRecordsOfOneVideoAreMergedAndCleared() {
		DraremexLocalDataManager store = DraremexLocalDataManager.getInstance(app, 1);
		store.insertLocalWatchRecord(record(0, 40, 1000L));
		store.insertLocalWatchRecord(record(40, 65, 2000L));
		// The records 0–40 and 40–65 become one: durations 40 + 25 give 65, and the end is the
		// later one, 65.
		List<LocalWatchRecord> pending = store.getLocalWatchRecords();
		assertEquals(1, pending.size());
		assertEquals(65, pending.get(0).getDuration().intValue());
		assertEquals(65, pending.get(0).getEnd().intValue());
		store.deleteLocalWatchRecord(new ArrayList<LocalWatchRecord>(pending));
		assertEquals(0, store.getLocalWatchRecordsSize());
	}

	@Test
	public void unfinishedDownloadsArePausedWhenTheAppStartsAgain() throws Exception {
		// Set before the controller is fetched, the same order as in the exam test.
		NewOrmDBHelper.setDBName(1);
		DBController db = DBController.getInstance(app);
		File file = new File(app.getFilesDir(), "video");
		file.createNewFile();
		// One download still loading (row 1, video 5001) and one done (row 2, video 5002), both
		// under parent 1001 and both pointing at one existing empty file.
		for (DownloadStatus status : new DownloadStatus[] { DownloadStatus.LOADING, DownloadStatus.DONE }) {
			DownloadInfo info = new DownloadInfo();
			info.setId(status == DownloadStatus.DONE ? 2 : 1);
			info.setParentId(1001);
			info.setVid(status == DownloadStatus.DONE ? 5002 : 5001);
			info.setPath(file.getPath());
			info.setStatus(status);
			db.newOrUpdate(info);
		}
		// Does what the app does at start: the loading row should become paused while the finished
		// one stays done.
		db.initAllDownloadInfoStatus();
		assertEquals(DownloadStatus.PAUSE, db.queryAllNotDownloadComplete().get(0).getStatus());
		assertEquals(DownloadStatus.DONE, db.query("1001", "5002").getStatus());
		// The one finished download counts; the paused one does not.
		assertEquals(1, db.queryDownloadedSize());
		// A download saved as deleted leaves the table.
		DownloadInfo deleted = db.query("1001", "5002");
		deleted.setStatus(DownloadStatus.DELETE);
		db.newOrUpdate(deleted);
		assertNull(db.query("1001", "5002"));
	}

	private static ExamDoLog answer(long subjectId, long examId, boolean right) {
		ExamDoLog log = new ExamDoLog(subjectId, examId, null, null, right);
		// The id joins subject and exam, as "301_7", so each exam of a subject has one answer id.
		log.setId(subjectId + "_" + examId);
		return log;
	}

	@Test
	public void examAnswersAreCountedPerSubject() {
		NewOrmDBHelper.setDBName(1);
		DBController db = DBController.getInstance(app);
		for (long id : new long[] { 8, 7 }) {
			// Exams 8 and 7 of subject 301 are built from JSON, so only their id and subject are
			// set.
			db.newOrUpdate(new Gson().fromJson("{\"id\":" + id + ",\"subjectId\":301}", Exam.class), Exam.class);
		}
		// Asked before any answer is saved; of the two unanswered exams this query gives 7.
		assertEquals(7, db.queryExamNotDoOrderByIdDESCFirst(301).getId());
		db.newOrUpdate(answer(301, 7, true), ExamDoLog.class);
		db.newOrUpdate(answer(301, 8, false), ExamDoLog.class);
		db.newOrUpdate(answer(302, 5, false), ExamDoLog.class);
		// Exam 8 is subject 301's one wrong answer; the wrong answer saved under subject 302 is
		// not counted.
		assertEquals(1, db.counterUserDoWrongExam(301));
		// One wrong of two answers in subject 301 gives an error rate of 50.0, returned as text in
		// the second slot.
		assertEquals("50.0", db.getErrorRateInfo(301)[1]);
	}
}
