/*
 * Builds one DAO for each registered entity over a shared database and exposes them through
 * getters. For each DAO the constructor copies its DaoConfig from DaoMaster, gives the copy an
 * identity scope of the requested type, creates the DAO with this session, and registers it under
 * its entity class so the session's generic methods can find it. Each DaoSession therefore has its
 * own caches, while all sessions use the same database.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

// Session over the local store's DAOs, in the form greenDAO 1.3 generates.
public class DaoSession extends AbstractDaoSession {

    private final ADDao aDDao;
    private final CategoryDao categoryDao;
    private final GoodDao goodDao;
    private final SubjectDao subjectDao;
    private final ModuleDao moduleDao;
    private final VideoDao videoDao;
    private final WatchLogDao watchLogDao;
    private final LocalWatchRecordDao localWatchRecordDao;
    private final LiveDao liveDao;
    private final UserDao userDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The clone keeps this session's identity scope off the shared config; without it,
        // sessions made from one DaoMaster would share cached entities. If DaoMaster did not
        // register the DAO class, get returns null and the clone call throws.
        DaoConfig aDDaoConfig = daoConfigMap.get(ADDao.class).clone();
        // The scope type comes from the caller; DaoMaster.newSession() with no argument passes
        // Session.
        aDDaoConfig.initIdentityScope(type);
        aDDao = new ADDao(aDDaoConfig, this);
        // Maps the entity class to its DAO, so session calls that take only an entity, such as
        // insert, reach the right DAO.
        registerDao(AD.class, aDDao);
        // The same four steps repeat for each entity below.
        DaoConfig categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        registerDao(Category.class, categoryDao);
        DaoConfig goodDaoConfig = daoConfigMap.get(GoodDao.class).clone();
        goodDaoConfig.initIdentityScope(type);
        goodDao = new GoodDao(goodDaoConfig, this);
        registerDao(Good.class, goodDao);
        DaoConfig subjectDaoConfig = daoConfigMap.get(SubjectDao.class).clone();
        subjectDaoConfig.initIdentityScope(type);
        subjectDao = new SubjectDao(subjectDaoConfig, this);
        registerDao(Subject.class, subjectDao);
        DaoConfig moduleDaoConfig = daoConfigMap.get(ModuleDao.class).clone();
        moduleDaoConfig.initIdentityScope(type);
        moduleDao = new ModuleDao(moduleDaoConfig, this);
        registerDao(Module.class, moduleDao);
        DaoConfig videoDaoConfig = daoConfigMap.get(VideoDao.class).clone();
        videoDaoConfig.initIdentityScope(type);
        videoDao = new VideoDao(videoDaoConfig, this);
        registerDao(Video.class, videoDao);
        DaoConfig watchLogDaoConfig = daoConfigMap.get(WatchLogDao.class).clone();
        watchLogDaoConfig.initIdentityScope(type);
        watchLogDao = new WatchLogDao(watchLogDaoConfig, this);
        registerDao(WatchLog.class, watchLogDao);
        DaoConfig localWatchRecordDaoConfig = daoConfigMap.get(LocalWatchRecordDao.class).clone();
        localWatchRecordDaoConfig.initIdentityScope(type);
        localWatchRecordDao = new LocalWatchRecordDao(localWatchRecordDaoConfig, this);
        registerDao(LocalWatchRecord.class, localWatchRecordDao);
        DaoConfig liveDaoConfig = daoConfigMap.get(LiveDao.class).clone();
        liveDaoConfig.initIdentityScope(type);
        liveDao = new LiveDao(liveDaoConfig, this);
        registerDao(Live.class, liveDao);
        DaoConfig userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        userDao = new UserDao(userDaoConfig, this);
        registerDao(User.class, userDao);
    }

    /**
     * The getters return the DAOs built in the constructor, which are never null once construction
     * has finished.
     */
    public ADDao getADDao() {
        return aDDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public GoodDao getGoodDao() {
        return goodDao;
    }

    public SubjectDao getSubjectDao() {
        return subjectDao;
    }

    public ModuleDao getModuleDao() {
        return moduleDao;
    }

    public VideoDao getVideoDao() {
        return videoDao;
    }

    public WatchLogDao getWatchLogDao() {
        return watchLogDao;
    }

    public LocalWatchRecordDao getLocalWatchRecordDao() {
        return localWatchRecordDao;
    }

    public LiveDao getLiveDao() {
        return liveDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
