/*
 * Gives the app one shared object for its ORMLite-backed SQLite storage, covering two areas:
 * download records (DownloadData and DownloadInfo) and exam practice data (Exam, ExamDoLog,
 * ErrorExamLog, ExamBrowserLog, ExamSubject). Each method gets a DAO from the helper and runs one
 * or a few query, update, delete or raw SQL statements. SQLException is caught and printed, and
 * the method returns null, 0, -1, false or an empty list instead of throwing. Exam navigation
 * walks exam ids in order, and ExamDoLog rows point at exams through examId. Wrong answers not yet
 * mastered drive the error-review queries until updateExamDoLog marks them mastered.
 */
package cn.dalmevia.android.downloader.db;

import android.content.Context;

import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.download.DownloadStatus;
import com.draremex.app.Data.exam.ErrorExamLog;
import com.draremex.app.Data.exam.Exam;
import com.draremex.app.Data.exam.ExamBrowserLog;
import com.draremex.app.Data.exam.ExamDoLog;
import com.draremex.app.Data.exam.ExamSubject;
import com.draremex.app.Data.utils.StringUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DBController {
    /**
     * Tag passed to Logs.d by the two do-log navigation queries when they log how many rows
     * matched.
     */
    private static final String TAG = "DBController";
    
    /**
     * Raw SQL for the total text length of every exam_do_log row, multiplied by 3; calcExamSpace
     * adds it to the other two sums. ifnull keeps one NULL column from making the whole ||
     * concatenation NULL, since SQL concatenation with NULL yields NULL.
     */
    private static final String SQL_CALA_EXAM_DO_LOG_SPACE = "select sum(length(ifnull(choiceAnswer,0) || ifnull(id,0) || ifnull(isMaster,0) || ifnull(examId,0) || ifnull(isRight,0)))*3 from exam_do_log;";    
    /**
     * Raw SQL for the summed length of all listed exam columns joined together. Each column is
     * wrapped in ifnull(...,'') so a NULL in one column does not turn the whole row's
     * concatenation into NULL and drop it from the sum.
     */
    private static final String SQL_CALA_EXAM_SPACE = "select sum(length(ifnull(serialVersionUID,'') || ifnull(analysis,'') || ifnull(version,'') || ifnull(dfficulty,'') || ifnull(examResult,'') || ifnull(examType,'') || ifnull(title,'') || ifnull(rightAnswer,'') || ifnull(isPastPaper,'') || ifnull(pastPaperNo,'') || ifnull(sid,'') || ifnull(subjectId,'') || ifnull(id,'') || ifnull(createDate,''))) from exam;";
    /**
     * Raw SQL for the length of id and position in error_exam_log, multiplied by 3, as the third
     * part of calcExamSpace.
     */
    private static final String SQL_CALA_ERROR_EXAM_DO_LOG_SPACE = "select sum(length(ifnull(id,0) || ifnull(position,0)))*3 from error_exam_log;";
    
    /**
     * Shared instance built by the first getInstance call. The field is public and static, so code
     * outside the class can read or replace it directly.
     */
    public static DBController instance;
    private static DatabaseField column;
    /**
     * One helper for the whole object's lifetime; every method asks it for DAOs, so all tables
     * share the same database.
     */
    private NewOrmDBHelper mDBhelper;
    /**
     * log4j logger used only by the two delete methods that report removed download rows and
     * removed exams.
     */
    protected static final Logger log = Logger.getLogger(DBController.class);
    
    /**
     * Sets status to PAUSE on every download_info row not already DONE. It only matches if the
     * status column stores the enum's name as text, as the 'DONE' comparison assumes.
     */
    private static final String SQL_INIT_DOWNLOAD_STATUS = "update download_info set status='PAUSE' where status != 'DONE'"; 

    /**
     * Lazily creates the instance on the first call. Later calls return that object and ignore
     * their Context argument. There is no locking around the null check.
     */
    public static DBController getInstance(Context context) {
        if (instance == null) {
            instance = new DBController(context);
        }
        return instance;
    }

    /**
     * Builds the helper from the application context rather than the caller's context. It then
     * asks for the DownloadInfo DAO once so that DAO is ready before the first real call. A
     * failure there is only printed.
     */
    private DBController(Context context) {
        // 构造函数中构造创建数据库&数据表
        mDBhelper = new NewOrmDBHelper(context.getApplicationContext());
        
        try {
            mDBhelper.getDao(DownloadInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** 插入or更新 */
    
    public void newOrUpdate(DownloadData entry) {
        try {
            Dao<DownloadData, String> dao = mDBhelper.getDao(DownloadData.class);
            // A record marked delete is removed by id instead of being saved. Any other status
            // goes through createOrUpdate, which inserts when the id is new and updates the stored
            // row otherwise.
            if (entry.getStatus() != DownloadStatus.delete) {
                dao.createOrUpdate(entry);
            } else {
                dao.deleteById(entry.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    
    public void newOrUpdate(DownloadInfo entry) {
        try {
            Dao<DownloadInfo, String> dao = mDBhelper.getDao(DownloadInfo.class);
            // DELETE here is the upgrade-package DownloadStatus, not the one used for
            // DownloadData. Any other value is saved with createOrUpdate.
            if (entry.getStatus() != com.draremex.app.Data.download.upgrade.DownloadStatus.DELETE ) {
                dao.createOrUpdate(entry);
            } else {
                // The id column is a long, so the row is deleted through the long-keyed DAO.
                deleteDownloadInfo(entry.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** 查询表内所有数据 */
    public List<DownloadData> query(int uid) {
        List<DownloadData> downloadEntries = null;
        try {
            Dao<DownloadData, String> dao = mDBhelper.getDao(DownloadData.class);
            // Returns every DownloadData row with no filter on uid. The result is null when the
            // DAO or query throws.
            downloadEntries = dao.queryForAll();
        } catch (SQLException e) {
            Logs.e(e.getMessage());
        }
        return downloadEntries;
    }
    
    
    public boolean haveDownloadingTask() {
        boolean result = true;
        try {
            Dao<DownloadInfo, String> dao = mDBhelper.getDao(DownloadInfo.class);
            
            // Counts DownloadInfo rows whose status is anything but DONE. Only a count above zero
            // yields true, and a SQL error also yields false.
            long count = dao.countOf(dao.queryBuilder().setCountOf(true).where().ne("status", com.draremex.app.Data.download.upgrade.DownloadStatus.DONE).prepare());
            
            if( count <=0 ){
                result = false;
            }
       
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public boolean haveDownloadedTask() {
        boolean result = true;
        try {
            Dao<DownloadInfo, String> dao = mDBhelper.getDao(DownloadInfo.class);
            
            // Same count as haveDownloadingTask but with eq DONE, so true means at least one
            // finished download row exists.
            long count = dao.countOf(dao.queryBuilder().setCountOf(true).where().eq("status", com.draremex.app.Data.download.upgrade.DownloadStatus.DONE).prepare());
            
            if( count <=0 ){
                result = false;
            }
            
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    
	/** 查询某个目录内所有视频 */
    public List<DownloadData> query(int uid, String moduleId) {
        List<DownloadData> downloadEntries = null;
        try {
            Dao<DownloadData, String> dao = mDBhelper.getDao(DownloadData.class);
            // Filters on both uid and parentId. An empty match gives an empty list, and only a SQL
            // error gives null.
            downloadEntries = dao.query(dao.queryBuilder().where().eq("uid", uid).and().eq("parentId", moduleId).prepare());
        } catch (SQLException e) {
            Logs.e(e.getMessage());
        }
        return downloadEntries;
    }

    /** 查询单个视频 */
    public DownloadData query(int uid, String moduleId, String videoId) {
        DownloadData downloadEntry = null;
        try {
            Dao<DownloadData, String> dao = mDBhelper.getDao(DownloadData.class);
            List<DownloadData> downloadEntries = dao.query(dao.queryBuilder().where().eq("uid", uid).and().eq("parentId", moduleId).and().eq("vid", videoId).prepare());
            // Several rows can match the uid, parentId and vid triple; only the first one returned
            // by the database is used, and none gives null.
            if (downloadEntries != null && downloadEntries.size() > 0) {
                downloadEntry = downloadEntries.get(0);
            }
        } catch (SQLException e) {
            Logs.e(e.getMessage());
        }
        return downloadEntry;
    }
    
    public DownloadInfo query(String moduleId, String videoId) {
        DownloadInfo downloadEntry = null;
        try {
            Dao<DownloadInfo, String> dao = mDBhelper.getDao(DownloadInfo.class);
            // Same lookup as the DownloadData version but against DownloadInfo and without uid, so
            // entries from any user match.
            List<DownloadInfo> downloadEntries = dao.query(dao.queryBuilder().where().eq("parentId", moduleId).and().eq("vid", videoId).prepare());
            if (downloadEntries != null && downloadEntries.size() > 0) {
                downloadEntry = downloadEntries.get(0);
            }
        } catch (SQLException e) {
            Logs.e(e.getMessage());
        }
        return downloadEntry;
    }

    public List<DownloadData> queryAll() {
        List<DownloadData> downloadEntries = null;
        try {
            Dao<DownloadData, String> dao = mDBhelper.getDao(DownloadData.class);
            downloadEntries = dao.queryForAll();
        } catch (SQLException e) {
            Logs.e(e.getMessage());
        }
        return downloadEntries;
    }

    public DownloadData queryById(String id) {
        DownloadData downloadEntry = null;
        try {
            Dao<DownloadData, String> dao = mDBhelper.getDao(DownloadData.class);
            // Looks up by primary key; a missing id gives null, as does a SQL error.
            downloadEntry = dao.queryForId(id);
        } catch (SQLException e) {
            Logs.e(e.getMessage());
        }
        return downloadEntry;
    }
    
    
    public int deleteById(String id) {
        // -1 marks a failed delete, so callers can tell it apart from 0, which means no row had
        // that id.
        int count = -1;
        try {
            Dao<DownloadData, String> dao = mDBhelper.getDao(DownloadData.class);
            count = dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }
    
    
    public <T> List<T> query(Class<T> t) {
        Dao<T, ?> dao = null;
        List<T> c = null;
        try {
            // Works for any class the helper can map; the same pattern backs the generic
            // newOrUpdate overloads below.
            dao = mDBhelper.getDao(t);
            c = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return c;
    }
    
    
    public long counterExamBySubjectId(long subjectId) {
        Dao<Exam, ?> dao = null;
        long c = 0;
        try {
            dao = mDBhelper.getDao(Exam.class);
            // Counts exams whose subjectId matches. counterOfExam runs the same count.
            c = dao.queryBuilder().where().eq("subjectId", subjectId).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return c;
    }
    
    
    public long counterExamDoLogBySubjectIdAndExamId(long subjectId) {
        Dao<ExamDoLog, ?> dao = null;
        long c = 0;
        try {
            dao = mDBhelper.getDao(ExamDoLog.class);
            // Counts all ExamDoLog rows for the subject; examId takes no part in the filter.
            c = dao.queryBuilder().where().eq("subjectId", subjectId).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return c;
    }
    
    public long counterUserDoWrongExam(long subjectId) {
        Dao<ExamDoLog, ?> dao = null;
        long c = 0;
        try {
            dao = mDBhelper.getDao(ExamDoLog.class);
            // Counts the subject's logs where isRight is false, whether or not they were later
            // marked isMaster.
            c = dao.queryBuilder().where().eq("subjectId", subjectId).and().eq("isRight", false).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return c;
    }
    

    public <T> void newOrUpdate(List<T> t, Class<T> c) {
        Dao<T, ?> dao;
        try {
            // Rows are saved one statement at a time. If one throws, the rows before it stay
            // written and the rest of the list is skipped.
            dao = mDBhelper.getDao(c);
            for(T t1 : t){
                dao.createOrUpdate(t1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    
    public <T> void newOrUpdate(List<Exam> t, long lastExamId) {
        Dao<Exam, ?> dao;
        
        try {
            // Each exam gets sid = lastExamId + MAX_EXAM_PREVIOUS_COUNTER + its index. For
            // example, lastExamId 40 with three exams gives sids 41, 42 and 43. With 0, which
            // queryLastExamId returns for an empty subject, numbering starts at 1.
            long counter = lastExamId + MAX_EXAM_PREVIOUS_COUNTER;
            dao = mDBhelper.getDao(Exam.class);
            for(int i=0; i<t.size(); i++){
                // The sid is set on the passed object before saving, so the caller's list also
                // ends up carrying the new numbers.
                t.get(i).setSid(counter+i);
                dao.createOrUpdate(t.get(i));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    
    public <T> void newOrUpdate(T t, Class<T> c) {
        Dao<T, ?> dao;
        try {
            dao = mDBhelper.getDao(c);
            dao.createOrUpdate(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Exam> queryExamOrderByIdDESC(long subjectId) {
        Dao<Exam, ?> dao;
        List<Exam> exams = null;
        
        try {
            dao = mDBhelper.getDao(Exam.class);
            // Descending id order, so the newest exam of the subject comes first.
            exams = dao.queryBuilder().orderBy("id", false).where().eq("subjectId", subjectId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exams;
    }
    
    /**
     * select * form exam where id > 217 order by id limit 1;
     * @param subjectId
     * @param id
     * @return
     */
    public Exam queryNextExam(long subjectId, long id) {
        Dao<Exam, ?> dao;
        Exam exams = null;
        
        try {
            dao = mDBhelper.getDao(Exam.class);
            // Ascending id with gt and the first row taken gives the nearest later exam. For ids
            // 215, 217, 220 and id 217 it returns 220; for 220 it returns null.
            exams = dao.queryBuilder().orderBy("id", true).limit(2L).where().eq("subjectId", subjectId)
                    .and().gt("id", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exams;
    }
    
    
    /**
     * Set to 1. It is both the sid offset in the batch newOrUpdate and the most earlier exams
     * queryNextExams puts ahead of the requested one.
     */
    private static final long MAX_EXAM_PREVIOUS_COUNTER = 1;
    
    public Exam queryPreviousExam(long subjectId, long id) {
        Dao<Exam, ?> dao;
        Exam exams = null;
        
        try {
            dao = mDBhelper.getDao(Exam.class);
            // Descending id with lt gives the nearest earlier exam. For ids 215, 217, 220 and id
            // 217 it returns 215; for 215 it returns null.
            exams = dao.queryBuilder().orderBy("id", false).limit(2L).where().eq("subjectId", subjectId)
                    .and().lt("id", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exams;
    }
    
    public Exam queryExamNotDoOrderByIdDESCFirst(long subjectId) {
        Dao<Exam, ?> dao;
        Exam exams = null;
        try {
            dao = mDBhelper.getDao(Exam.class);
            // Despite the name, this sorts by ascending id and never consults ExamDoLog, so it
            // returns the subject's lowest-id exam, the same as queryExamASEFirst.
            exams = dao.queryBuilder().orderBy("id", true).where().eq("subjectId", subjectId)
            .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exams;
    }
    
    
    /**
     * 根据subjectId查询exam表，并根据Id升序
     */
    public List<Exam> queryExamASE(long subjectId) {
        Dao<Exam, ?> dao;
        List<Exam> exams = null;
        
        try {
            dao = mDBhelper.getDao(Exam.class);
            // Full list for the subject in ascending id order; the reverse of
            // queryExamOrderByIdDESC.
            exams = dao.queryBuilder().orderBy("id", true).where().eq("subjectId", subjectId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exams;
    }
    
    public Exam queryExamASEFirst(long subjectId) {
        Dao<Exam, ?> dao;
        Exam exams = null;
        
        try {
            dao = mDBhelper.getDao(Exam.class);
            // Lowest-id exam of the subject, or null when the subject has no exams.
            exams = dao.queryBuilder().orderBy("id", true).where().eq("subjectId", subjectId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exams;
    }
    
    public Exam queryExamASE(long subjectId, long id) {
        Dao<Exam, ?> dao;
        Exam exams = null;
        
        try {
            dao = mDBhelper.getDao(Exam.class);
            // Exact match on subject and id. This overload is chosen when the second argument is a
            // long; an int argument selects the sid-based queryExamASE further down.
            exams = dao.queryBuilder().orderBy("id", true).where().eq("subjectId", subjectId).and().eq("id", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exams;
    }

    public ExamDoLog queryExamDoLogLast(long subjectId) {
        Dao<ExamDoLog, ?> dao;
        ExamDoLog examDoLog = null;
        
        try {
            dao = mDBhelper.getDao(ExamDoLog.class);
            // Sorted by examId, so this is the log for the highest-numbered exam answered, not
            // necessarily the most recently written log.
            examDoLog = dao.queryBuilder().orderBy("examId", false).where().eq("subjectId", subjectId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return examDoLog;
    }
    
    
    public ExamDoLog queryExamDoLogPrivious(long subjectId, long examId) {
        Dao<ExamDoLog, ?> dao;
        ExamDoLog examDoLog = null;
        
        try {
            dao = mDBhelper.getDao(ExamDoLog.class);
            // This full query only feeds the debug line with its row count; the returned value
            // comes from the next query.
            List<ExamDoLog> queryBuilder = dao.queryBuilder().orderBy("id", false).where().eq("subjectId", subjectId).and().lt("examId", examId).query();
            Logs.d(TAG, "query " + queryBuilder.size());
            // Among logs for exams before examId, this picks the highest log id, meaning the
            // latest inserted row, not the nearest examId. With logs (id 5, exam 210) and (id 9,
            // exam 205) and examId 215, it returns the exam 205 log.
            examDoLog = dao.queryBuilder().orderBy("id", false).where().eq("subjectId", subjectId).and().lt("examId", examId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return examDoLog;
    }
    
    public ExamDoLog queryExamDoLogNext(long subjectId, long examId) {
        Dao<ExamDoLog, ?> dao;
        ExamDoLog examDoLog = null;
        
        try {
            dao = mDBhelper.getDao(ExamDoLog.class);
            // The count logged here is of logs with examId below the given one; the returned log
            // comes from the query that follows.
            List<ExamDoLog> queryBuilder = dao.queryBuilder().orderBy("id", false).where().eq("subjectId", subjectId).and().lt("examId", examId).query();
            Logs.d(TAG, "query " + queryBuilder.size());
            // Among logs for later exams, the lowest log id wins, so the earliest inserted of
            // those rows is returned rather than the nearest examId.
            examDoLog = dao.queryBuilder().orderBy("id", true).where().eq("subjectId", subjectId).and().gt("examId", examId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return examDoLog;
    }
    
    public ExamDoLog queryExamDoLog(long subjectId, long examId) {
        Dao<ExamDoLog, ?> dao;
        ExamDoLog examDoLog = null;
        try {
            dao = mDBhelper.getDao(ExamDoLog.class);
            // An exam can have several logs; ordering by id descending returns the most recently
            // inserted one.
            examDoLog = dao.queryBuilder().orderBy("id", false).where().eq("subjectId", subjectId).and().eq("examId", examId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return examDoLog;
    }

    // 做题数量正确率
    public String[] getErrorRateInfo(long subjectId) {
        Dao<ExamDoLog, ?> dao;
        
        try {
            dao = mDBhelper.getDao(ExamDoLog.class);
            // 获取所选小节做题数量
            long countOf = dao.queryBuilder().where().eq("subjectId", subjectId).countOf();
            // Right answers are counted from the same subject rows as the total.
            long countOfRight = dao.queryBuilder().where().eq("subjectId", subjectId).and().eq("isRight", true).countOf();
            
            // The rate is a percentage with one decimal. For example, 20 logs with 15 right gives
            // 75.0. With no logs the division is 0.0/0.0, which is NaN in Java, and that is what
            // formatDecimal receives.
            String rightRate = StringUtils.formatDecimal(((double) countOfRight / (double) countOf) * 100, 1);
            
            return new String[] {String.valueOf(countOf), rightRate};
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    
    public boolean isDoCompleted(long subjectId) {
        Dao<Exam, ?> daoExam;
        Dao<ExamDoLog, ?> daoExamLog;
        boolean result = false;
        
        try {
            daoExam = mDBhelper.getDao(Exam.class);
            // Looks up the subject's highest-id exam to compare with the highest examId that has a
            // log.
            Exam exam = daoExam.queryBuilder().orderBy("id", false).where().eq("subjectId", subjectId).queryForFirst();
            
            daoExamLog = mDBhelper.getDao(ExamDoLog.class);
            ExamDoLog log = daoExamLog.queryBuilder().orderBy("examId", false).where().eq("subjectId", subjectId).queryForFirst();
            
            if(exam != null && log != null) {
                // Done only when the latest logged exam is the subject's last exam; for example,
                // last exam 230 with latest log 228 gives false. With no exams or no logs, the
                // result stays false.
                if(exam.getId() == log.getExamId()) {
                    result = true;
                }
            }
            
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    // 删除科目做题记录
    public void deleteExamDoLog(long subjectId) {
        Dao<ExamDoLog, ?> daoExamDoLog;
        Dao<ErrorExamLog, ?> daoErrorExamDoLog;
        Dao<ExamBrowserLog, ?> daoExamBrowserLog;
        try {
            // 清空历史记录
            daoExamDoLog = mDBhelper.getDao(ExamDoLog.class);
            // Clears the subject's answer logs. Each delete runs only if the one before it did not
            // throw, so a failure leaves the later tables untouched.
            DeleteBuilder<ExamDoLog, ?> deleteBuilder = daoExamDoLog.deleteBuilder();
            deleteBuilder.where().eq("subjectId", subjectId);
            deleteBuilder.delete();
            
            daoErrorExamDoLog = mDBhelper.getDao(ErrorExamLog.class);
            DeleteBuilder<ErrorExamLog, ?> deleteBuilder2 = daoErrorExamDoLog.deleteBuilder();
            // ErrorExamLog rows are matched on id against the subject id, the same key
            // queryErrorExamLog reads by.
            deleteBuilder2.where().eq("id", subjectId);
            deleteBuilder2.delete();
            
            daoExamBrowserLog = mDBhelper.getDao(ExamBrowserLog.class);
            DeleteBuilder<ExamBrowserLog, ?> deleteBuilder3 = daoExamBrowserLog.deleteBuilder();
            deleteBuilder3.where().eq("subjectId", subjectId);
            deleteBuilder3.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    // 删除所有做题记录
    public void deleteExamDoLogAll() {
        Dao<Exam, ?> daoExam;
        Dao<ExamDoLog, ?> daoExamDoLog;
        Dao<ErrorExamLog, ?> daoErrorExamDoLog;
        try {
            // 清空习题导入数据
            daoExam = mDBhelper.getDao(Exam.class);
            // A delete builder with no where clause removes every Exam row for all subjects.
            DeleteBuilder<Exam, ?> deleteBuilder = daoExam.deleteBuilder();
            deleteBuilder.delete();
            
            // 清空历史记录
            daoExamDoLog = mDBhelper.getDao(ExamDoLog.class);
            DeleteBuilder<ExamDoLog, ?> deleteBuilder1 = daoExamDoLog.deleteBuilder();
            deleteBuilder1.delete();
            
            // ExamBrowserLog and ExamSubject rows are left in place here, unlike in the
            // per-subject delete.
            daoErrorExamDoLog = mDBhelper.getDao(ErrorExamLog.class);
            DeleteBuilder<ErrorExamLog, ?> deleteBuilder2 = daoErrorExamDoLog.deleteBuilder();
            deleteBuilder2.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    public long counterOfExam(long subjectId) {
        Dao<Exam, ?> dao;
        long countOf = 0;
        
        try {
            dao = mDBhelper.getDao(Exam.class);
            countOf = dao.queryBuilder().where().eq("subjectId", subjectId).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return countOf;
    }
    
    
    public ErrorExamLog queryErrorExamLog(long subjectId) {
        Dao<ErrorExamLog, ?> dao;
        ErrorExamLog examLog = null;
        
        try {
            dao = mDBhelper.getDao(ErrorExamLog.class);
            // Reads the subject's row by id and takes the lowest position if several match.
            examLog = dao.queryBuilder().orderBy("position", true).where().eq("id", subjectId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return examLog;
    }
    
    public ExamDoLog queryErrorExamDoLog(long subjectId) {
        Dao<ExamDoLog, ?> dao;
        ExamDoLog log = null;
        
        try {
            dao = mDBhelper.getDao(ExamDoLog.class);
            // First wrong answer not yet mastered, in ascending examId order; null when every
            // wrong answer is mastered.
            log = dao.queryBuilder().orderBy("examId", true).where().eq("subjectId", subjectId).and().eq("isMaster", false).and().eq("isRight", false).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return log;
    }
    
    public Exam queryPreviousErrorExam(long subjectId, long examId) {
        Dao<ExamDoLog, ?> daoExamDoLog;
        Dao<Exam, ?> daoExam;
        
        try {
            daoExamDoLog = mDBhelper.getDao(ExamDoLog.class);
            // Ascending examId with lt returns the lowest unmastered wrong exam below examId, not
            // the nearest one. With wrong exams 210, 214, 219, a call with 219 gives 210.
            ExamDoLog log = daoExamDoLog.queryBuilder().orderBy("examId", true).where().eq("subjectId", subjectId).and().eq("isRight", false).and().eq("isMaster", false)
                .and().lt("examId", examId).queryForFirst();
            
            if(log == null) {
                return null;
            }
            
            daoExam = mDBhelper.getDao(Exam.class);
            // The log only carries an examId, so the Exam itself is read by subject and id; a log
            // with no matching exam gives null.
            Exam exam = daoExam.queryBuilder().where().eq("subjectId", subjectId).and().eq("id", log.getExamId()).queryForFirst();
            
            return exam;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public Exam queryNextErrorExam(long subjectId, long examId) {
        Dao<ExamDoLog, ?> daoExamDoLog;
        Dao<Exam, ?> daoExam;
        
        try {
            daoExamDoLog = mDBhelper.getDao(ExamDoLog.class);
            // Ascending examId with gt gives the nearest later wrong exam that is not mastered.
            // With 210, 214, 219, a call with 214 gives 219.
            ExamDoLog log = daoExamDoLog.queryBuilder().orderBy("examId", true).where().eq("subjectId", subjectId).and().eq("isRight", false).and().eq("isMaster", false)
                .and().gt("examId", examId).queryForFirst();
            
            // 未找到下一题，判断时尾题，并查找第一题
            if(log == null) {
                // Wrap-around: past the last wrong exam, the search restarts from the lowest one,
                // so a call with 219 gives 210. It is null only when no wrong, unmastered log
                // exists at all.
                log = daoExamDoLog.queryBuilder().orderBy("examId", true).where().eq("subjectId", subjectId).and().eq("isRight", false).and().eq("isMaster", false)
                        .queryForFirst();
                if(log == null) {
                    return null;
                }
            }
            
            daoExam = mDBhelper.getDao(Exam.class);
            Exam exam = daoExam.queryBuilder().where().eq("subjectId", subjectId).and().eq("id", log.getExamId()).queryForFirst();
            
            return exam;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public int updateExamDoLog(long subjectId, long examId) {
        Dao<ExamDoLog, ?> daoExamDoLog;
        int update = 0;
        
        try {
            daoExamDoLog = mDBhelper.getDao(ExamDoLog.class);
            UpdateBuilder<ExamDoLog, ?> updateBuilder = daoExamDoLog.updateBuilder();
            updateBuilder.where().eq("subjectId", subjectId).and().eq("examId", examId);
            // Setting isMaster true takes these logs out of every error-review query, since those
            // all require isMaster false. Returns the number of rows changed, 0 on failure.
            updateBuilder.updateColumnValue("isMaster", true);
            update = updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return update;
    }
    
    public int deleteExamDoLog(long subjectId, long examId) {
        Dao<ErrorExamLog, ?> daoExamDoLog;
        int delete = 0;
        
        try {
            daoExamDoLog = mDBhelper.getDao(ErrorExamLog.class);
            DeleteBuilder<ErrorExamLog, ?> deleteBuilder = daoExamDoLog.deleteBuilder();
            // Removes ErrorExamLog rows whose id equals the subject id and returns how many were
            // deleted, 0 on failure.
            deleteBuilder.where().eq("id", subjectId);
            delete = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return delete;
    }
    
    public String calcExamSpace() {
        Dao<Exam, ?> daoExam;
        Dao<ExamDoLog, ?> daoExamDoLog;
        Dao<ErrorExamLog, ?> daoErrorExamDoLog;
        long spaceExam = 0;
        long spaceDoLog = 0;
        long spaceErrorDoLog = 0;
        String space = "0KB";
        
        try {
            daoExam = mDBhelper.getDao(Exam.class);
            // Each raw value comes from one of the three SQL constants; all three run through the
            // helper's DAOs.
            spaceExam = daoExam.queryRawValue(SQL_CALA_EXAM_SPACE);
            
            daoExamDoLog = mDBhelper.getDao(ExamDoLog.class);
            spaceDoLog = daoExamDoLog.queryRawValue(SQL_CALA_EXAM_DO_LOG_SPACE);
            
            daoErrorExamDoLog = mDBhelper.getDao(ErrorExamLog.class);
            spaceErrorDoLog = daoErrorExamDoLog.queryRawValue(SQL_CALA_ERROR_EXAM_DO_LOG_SPACE);
            
            // The three sums are added before formatting; "0KB" is returned unchanged if any query
            // throws.
            space = StringUtils.formatFileSize(spaceExam + spaceDoLog + spaceErrorDoLog);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return space;
    }
    
    public ExamSubject querySubject(long subjectId) {
        Dao<ExamSubject, ?> daoExamDoLog;
        ExamSubject subject = null;
        
        try {
            daoExamDoLog = mDBhelper.getDao(ExamSubject.class);
            // First ExamSubject row for the subject id. Callers passing an int reach the
            // categoryId overload below instead.
            subject = daoExamDoLog.queryBuilder().where().eq("subjectId", subjectId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return subject;
    }
    
    public int updateExamSubject(long subjectId, boolean isNew) {
        Dao<ExamSubject, ?> daoExamDoLog;
        int update = 0;
        
        try {
            daoExamDoLog = mDBhelper.getDao(ExamSubject.class);
            UpdateBuilder<ExamSubject, ?> updateBuilder = daoExamDoLog.updateBuilder();
            updateBuilder.where().eq("subjectId", subjectId);
            // Updates isNew on every row with that subjectId and returns the number of rows
            // changed.
            updateBuilder.updateColumnValue("isNew", isNew);
            update = updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return update;
    }
    
    public long queryLastExamId(long subjectId) {
        Dao<Exam, ?> dao;
        
        try {
            dao = mDBhelper.getDao(Exam.class);
            // Highest exam id for the subject. It returns 0 both when the subject has no exams and
            // when the query fails.
            Exam exam = dao.queryBuilder().orderBy("id", false).where().eq("subjectId", subjectId).queryForFirst();
            if(exam != null) {
                return exam.getId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    /**
     * 根据subjectId查询日志类，看用户是否记录浏览记录
     * @param subjectId
     * @return
     */
    public ExamBrowserLog queryExamBrowserLog(long subjectId) {
        Dao<ExamBrowserLog, ?> dao;
        ExamBrowserLog log = null;
        
        try {
            dao = mDBhelper.getDao(ExamBrowserLog.class);
            // First browser-log row for the subject, or null when the subject has none recorded.
            log = dao.queryBuilder().where().eq("subjectId", subjectId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return log;
    }
    
    /**
     * 根据subjectId查询exam表，最大Id。
     */
    public Exam queryExamDESCFirst(long subjectId) {
        Dao<Exam, ?> dao;
        Exam exam = null;
        
        try {
            dao = mDBhelper.getDao(Exam.class);
            // Same query isDoCompleted uses to find the subject's last exam.
            exam = dao.queryBuilder().orderBy("id", false).where().eq("subjectId", subjectId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exam;
    }

    public Exam queryErrorExamASCFirst(long subjectId) {
        Dao<ExamDoLog, ?> daoExamDoLog;
        Dao<Exam, ?> daoExam;
        
        try {
            daoExamDoLog = mDBhelper.getDao(ExamDoLog.class);
            // Despite ASC in the name, examId is sorted descending, so this returns the exam for
            // the highest-numbered unmastered wrong answer.
            ExamDoLog log = daoExamDoLog.queryBuilder().orderBy("examId", false).where().eq("subjectId", subjectId).and().eq("isRight", false).and().eq("isMaster", false)
                .queryForFirst();
            
            if(log == null) {
                return null;
            }
            
            daoExam = mDBhelper.getDao(Exam.class);
            Exam exam = daoExam.queryBuilder().where().eq("subjectId", subjectId).and().eq("id", log.getExamId()).queryForFirst();
            
            return exam;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ExamSubject> querySubject(int id) {
        Dao<ExamSubject, ?> daoExamDoLog;
        List<ExamSubject> subject = null;
        
        try {
            daoExamDoLog = mDBhelper.getDao(ExamSubject.class);
            // Selected when the argument is an int: matches categoryId and returns a list, unlike
            // the long overload that matches subjectId.
            subject = daoExamDoLog.queryBuilder().where().eq("categoryId", id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return subject;
    }

    public DownloadInfo queryDownloadInfo(long id) {
        Dao<DownloadInfo, Long> daoExamDoLog;
        DownloadInfo info = null;
        
        try {
            daoExamDoLog = mDBhelper.getDao(DownloadInfo.class);
            // Returns the row only if it is DONE; an unfinished download with that id gives null.
            info = daoExamDoLog.queryBuilder().where().eq("id", id).and().eq("status", com.draremex.app.Data.download.upgrade.DownloadStatus.DONE).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return info;
    }
    
    public List<DownloadInfo> queryAllNotDownloadComplete() {
        // Passes DONE to a query that uses ne, so the result is every download that is not
        // finished.
        return queryDownloadInfos(com.draremex.app.Data.download.upgrade.DownloadStatus.DONE);
    }
    
    private List<DownloadInfo> queryDownloadInfos(com.draremex.app.Data.download.upgrade.DownloadStatus status) {
        Dao<DownloadInfo, Long> daoExamDoLog;

        List<DownloadInfo> info = null;
        
        try {
            daoExamDoLog = mDBhelper.getDao(DownloadInfo.class);
            //time ，ture顺序，false反序
            info = daoExamDoLog.queryBuilder().orderBy("cTime", true).where().ne("status", status).query();
            
            ArrayList<Long> list = null;
            
            if(info != null && info.size() > 0) {
                int length = info.size();
                list = new ArrayList<Long>();
                for(int i=0; i<length; i++) {
                    DownloadInfo _info = info.get(i);
                    File file = new File(_info.getPath());
                    // Rows whose file is missing from disk are collected by id and deleted from
                    // the table before anything is returned.
                    if(!file.exists()){
                        list.add(_info.getId());
                    }
                }
            }
            
            if(list != null && list.size() > 0) {
                int listLength = list.size();
                for(int j=0; j<listLength; j++) {
                    daoExamDoLog.deleteById(list.get(j));
                }
                
                // After pruning, the list is read again so callers only see rows that still have a
                // file. A SQL error yields an empty list rather than null.
                info = daoExamDoLog.queryBuilder().orderBy("cTime", true).where().ne("status", status).query();
                return info;
            } 
        } catch (SQLException e) {
            e.printStackTrace();
            info = new ArrayList<DownloadInfo>();
        }
        return info;
    }
    
    public List<DownloadInfo> queryAllDownloadComplete() {
        Dao<DownloadInfo, Long> daoExamDoLog;
        List<DownloadInfo> info = null;
        try {
            daoExamDoLog = mDBhelper.getDao(DownloadInfo.class);
            //time ，ture顺序，false反序
            info = daoExamDoLog.queryBuilder().orderBy("cTime", true).where().eq("status", com.draremex.app.Data.download.upgrade.DownloadStatus.DONE).query();
            
            ArrayList<Long> list = null;
            
            if(info != null && info.size() > 0) {
                int length = info.size();
                list = new ArrayList<Long>();
                for(int i=0; i<length; i++) {
                    DownloadInfo _info = info.get(i);
                    File file = new File(_info.getPath());
                    if(!file.exists()){
                        list.add(_info.getId());
                    }
                }
            }
            
            if(list != null && list.size() > 0) {
                int listLength = list.size();
                for(int j=0; j<listLength; j++) {
                    daoExamDoLog.deleteById(list.get(j));
                }
                
                info = daoExamDoLog.queryBuilder().orderBy("cTime", true).where().eq("status", com.draremex.app.Data.download.upgrade.DownloadStatus.DONE).query();
                return info;
            }
            if(info != null && info.size() > 0){
                return info;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        info = new ArrayList<DownloadInfo>();
        return info;
    }
    
    
    public void initAllDownloadInfoStatus() {
        try {
            Dao<DownloadInfo, Long> daoExamDoLog = mDBhelper.getDao(DownloadInfo.class);
            // Runs SQL_INIT_DOWNLOAD_STATUS: rows in any state but DONE become PAUSE, and DONE
            // rows keep their status.
            daoExamDoLog.executeRaw(SQL_INIT_DOWNLOAD_STATUS);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return;
    }
    
    
    public int deleteDownloadInfo(long id) {
        Dao<DownloadInfo, Long> dao;
        int count = 0;
        try {
            dao = mDBhelper.getDao(DownloadInfo.class);
            // Long-keyed delete by primary key; returns rows removed, 0 when none matched or the
            // call failed.
            count = dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        return count;
    }

    public int queryDownloadedSize() {
        Dao<DownloadInfo, Long> daoExamDoLog;
        int count = 0;
        try {
            daoExamDoLog = mDBhelper.getDao(DownloadInfo.class);
            
            // The long count is narrowed to int; 0 is also what a SQL error returns.
            count = (int) daoExamDoLog.queryBuilder().where().eq("status", com.draremex.app.Data.download.upgrade.DownloadStatus.DONE).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    public void deleteAllDownloadData(){
        // Delegates to the helper's dropTable for the DownloadData table and has no error handling
        // of its own.
        mDBhelper.dropTable(DownloadData.class);
    }

    public List<Exam> queryNextExams(long subjectId, long id, int countLocalExam) {
        try {
            Dao<Exam, ?> dao = mDBhelper.getDao(Exam.class);
            
            List<Exam> exams = new ArrayList<Exam>();
            // Takes up to MAX_EXAM_PREVIOUS_COUNTER exams just before id, nearest first, and
            // lowers the remaining budget by how many were found.
            List<Exam> queryBuilder = dao.queryBuilder().orderBy("id", false).limit(MAX_EXAM_PREVIOUS_COUNTER).where().eq("subjectId", subjectId).and().lt("id", id).query();

            if(queryBuilder != null && queryBuilder.size() > 0) {
                exams.addAll(queryBuilder);
                countLocalExam = countLocalExam - queryBuilder.size();
            }

            // Fills the rest of the budget from id upward, ge so the requested exam is included.
            // With ids 215, 217, 220, 223, id 217 and a count of 3, the result is 215, 217, 220.
            queryBuilder = dao.queryBuilder().orderBy("id", true).limit(countLocalExam).where().eq("subjectId", subjectId).and().ge("id", id).query();
            
            if(queryBuilder != null && queryBuilder.size() > 0) {
                exams.addAll(queryBuilder);
            }
            
            if(exams != null) {
                for(Exam e : exams) {
                    // Each exam gets its latest do log attached, which costs one extra query per
                    // exam.
                    e.setExamDoLog(queryExamDoLog(subjectId, e.getId()));
                }
            }
            return exams;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public List<Exam> queryExamsAfter(long subjectId, long id, int countLocalExam) {
        try {
            Dao<Exam, ?> dao = mDBhelper.getDao(Exam.class);
            
            List<Exam> exams = new ArrayList<Exam>();
            // Unlike queryNextExams, this uses gt, so the exam at id itself is left out and no
            // earlier exam is added.
            List<Exam> queryBuilder = dao.queryBuilder().orderBy("id", true).limit(countLocalExam).where().eq("subjectId", subjectId).and().gt("id", id).query();
            
            if(queryBuilder != null && queryBuilder.size() > 0) {
                exams.addAll(queryBuilder);
            }
            
            if(exams != null) {
                for(Exam e : exams) {
                    e.setExamDoLog(queryExamDoLog(subjectId, e.getId()));
                }
            }
            return exams;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public Exam queryExamASE(long subjectId, int sid) {
        Dao<Exam, ?> dao;
        Exam exam = null;
        
        try {
            dao = mDBhelper.getDao(Exam.class);
            // Chosen when the second argument is an int: matches sid instead of id and attaches
            // the exam's latest do log when a row is found.
            exam = dao.queryBuilder().orderBy("sid", true).where().eq("subjectId", subjectId).and().eq("sid", sid).queryForFirst();
            
            if(exam != null) {
                exam.setExamDoLog(queryExamDoLog(subjectId, exam.getId()));
            }
            
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exam;
    }

    public List<DownloadInfo> queryNotSyncWatchRecordVideoIds() {
        Dao<DownloadInfo, ?> dao;
        List<DownloadInfo> list = null;
        
        try {
            dao = mDBhelper.getDao(DownloadInfo.class);
            // Selects the download rows whose watchDuration is exactly -1 and returns the whole
            // rows, not just video ids.
            list = dao.queryBuilder().where().eq("watchDuration", -1).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    
    
    public void deleteUnavailableVideoInfo() {
        Dao<DownloadInfo, Long> daoExamDoLog;
        
        try {
            daoExamDoLog = mDBhelper.getDao(DownloadInfo.class);
            // Checks every DownloadInfo row whatever its status, deleting each whose file is gone
            // and logging its name and path.
            List<DownloadInfo> queryForAll = daoExamDoLog.queryForAll();
            
            int size = queryForAll.size();
            for(int i=0; i<size; i++) {
                File file = new File(queryForAll.get(i).getPath());
                if(!file.exists()){
                    daoExamDoLog.delete(queryForAll.get(i));
                    log.debug("delete:" + queryForAll.get(i).getName() + ":" + queryForAll.get(i).getPath());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteExam (long subjectId) {
        Dao<Exam, ?> dao;
        try {
            dao = mDBhelper.getDao(Exam.class);
            DeleteBuilder<Exam, ?> deleteBuilder = dao.deleteBuilder();
            Where<Exam, ?> where = deleteBuilder.where();
            where.eq("subjectId", BigInteger.valueOf(subjectId));
            deleteBuilder.delete();
            log.debug("delete exam:" + subjectId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
