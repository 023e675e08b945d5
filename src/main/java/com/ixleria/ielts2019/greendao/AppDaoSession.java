/*
 * Builds one DAO object per entity type for a single session. For each DAO, the constructor copies
 * the DaoConfig prepared by AppDaoMaster, gives the copy the requested identity scope and builds
 * the DAO on it with this session. It then registers the DAO under its entity class so the base
 * session's generic methods can find it. The DAOs stay fixed for the session's life and are read
 * through the getters.
 */
package com.ixleria.ielts2019.greendao;

import com.ixleria.ielts2019.live.LiveBean;
import com.ixleria.ielts2019.model.LiveParamsRequestParams;
import com.ixleria.ielts2019.model.StudyRecord;
import com.ixleria.ielts2019.model.VideoProcess;
import com.ixleria.ielts2019.model.db.CourseList;
import com.ixleria.ielts2019.model.db.JsonCacheData;
import com.ixleria.ielts2019.model.db.LiveCourse;
import com.ixleria.ielts2019.model.db.NearestLive;
import com.ixleria.ielts2019.model.db.PlayRecord;
import com.ixleria.ielts2019.model.db.StudyRecord_Live;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.model.db.UserIdCacheData;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session that creates and holds the DAOs of all entities.
 * 
 * @see AbstractDaoSession
 */
public class AppDaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configurations. Each holds this session's
     * identity scope, so entity caches are never shared between sessions.
     */
    private final DaoConfig liveBeanConfig;
    private final DaoConfig studyRecordConfig;
    private final DaoConfig videoProcessConfig;
    private final DaoConfig jsonCacheDataConfig;
    private final DaoConfig studyRecordLiveConfig;
    private final DaoConfig userIdCacheDataConfig;
    private final DaoConfig userConfig;
    private final DaoConfig courseListConfig;
    private final DaoConfig playRecordConfig;
    private final DaoConfig liveCourseConfig;
    private final DaoConfig nearestLiveConfig;
    private final DaoConfig liveParamsRequestParamsConfig;

    /**
     * Each DAO is built once in the constructor from the matching config above and keeps a
     * reference back to this session.
     */
    private final LiveBeanDao liveBeanDao;
    private final StudyRecordDao studyRecordDao;
    private final VideoProcessDao videoProcessDao;
    private final JsonCacheDataDao jsonCacheDataDao;
    private final StudyRecord_LiveDao studyRecordLiveDao;
    private final UserIdCacheDataDao userIdCacheDataDao;
    private final UserDao userDao;
    private final CourseListDao courseListDao;
    private final PlayRecordDao playRecordDao;
    private final LiveCourseDao liveCourseDao;
    private final NearestLiveDao nearestLiveDao;
    private final LiveParamsRequestParamsDao liveParamsRequestParamsDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below, as AppDaoMaster's
     * constructor registers them. A missing entry makes get return null, and clone then throws a
     * NullPointerException. The same type is applied to all twelve configs.
     */
    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        AppMethodBeat.i(55196);

        // clone gives this session its own config. initIdentityScope on the next line therefore
        // builds a cache for this session only and leaves the master's shared template untouched.
        liveBeanConfig = daoConfigMap.get(LiveBeanDao.class).clone();
        liveBeanConfig.initIdentityScope(type);

        studyRecordConfig = daoConfigMap.get(StudyRecordDao.class).clone();
        studyRecordConfig.initIdentityScope(type);

        videoProcessConfig = daoConfigMap.get(VideoProcessDao.class).clone();
        videoProcessConfig.initIdentityScope(type);

        jsonCacheDataConfig = daoConfigMap.get(JsonCacheDataDao.class).clone();
        jsonCacheDataConfig.initIdentityScope(type);

        studyRecordLiveConfig = daoConfigMap.get(StudyRecord_LiveDao.class).clone();
        studyRecordLiveConfig.initIdentityScope(type);

        userIdCacheDataConfig = daoConfigMap.get(UserIdCacheDataDao.class).clone();
        userIdCacheDataConfig.initIdentityScope(type);

        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        courseListConfig = daoConfigMap.get(CourseListDao.class).clone();
        courseListConfig.initIdentityScope(type);

        playRecordConfig = daoConfigMap.get(PlayRecordDao.class).clone();
        playRecordConfig.initIdentityScope(type);

        liveCourseConfig = daoConfigMap.get(LiveCourseDao.class).clone();
        liveCourseConfig.initIdentityScope(type);

        nearestLiveConfig = daoConfigMap.get(NearestLiveDao.class).clone();
        nearestLiveConfig.initIdentityScope(type);

        liveParamsRequestParamsConfig = daoConfigMap.get(LiveParamsRequestParamsDao.class).clone();
        liveParamsRequestParamsConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope. Passing this lets each DAO reach
        // back to the session.
        liveBeanDao = new LiveBeanDao(liveBeanConfig, this);
        studyRecordDao = new StudyRecordDao(studyRecordConfig, this);
        videoProcessDao = new VideoProcessDao(videoProcessConfig, this);
        jsonCacheDataDao = new JsonCacheDataDao(jsonCacheDataConfig, this);
        studyRecordLiveDao = new StudyRecord_LiveDao(studyRecordLiveConfig, this);
        userIdCacheDataDao = new UserIdCacheDataDao(userIdCacheDataConfig, this);
        userDao = new UserDao(userConfig, this);
        courseListDao = new CourseListDao(courseListConfig, this);
        playRecordDao = new PlayRecordDao(playRecordConfig, this);
        liveCourseDao = new LiveCourseDao(liveCourseConfig, this);
        nearestLiveDao = new NearestLiveDao(nearestLiveConfig, this);
        liveParamsRequestParamsDao = new LiveParamsRequestParamsDao(liveParamsRequestParamsConfig, this);

        // The keys are entity classes, not DAO classes. Generic session calls such as
        // insert(entity) look up the DAO by the object's class, so an entity class with no
        // registration here cannot go through those calls.
        registerDao(LiveBean.class, liveBeanDao);
        registerDao(StudyRecord.class, studyRecordDao);
        registerDao(VideoProcess.class, videoProcessDao);
        registerDao(JsonCacheData.class, jsonCacheDataDao);
        registerDao(StudyRecord_Live.class, studyRecordLiveDao);
        registerDao(UserIdCacheData.class, userIdCacheDataDao);
        registerDao(User.class, userDao);
        registerDao(CourseList.class, courseListDao);
        registerDao(PlayRecord.class, playRecordDao);
        registerDao(LiveCourse.class, liveCourseDao);
        registerDao(NearestLive.class, nearestLiveDao);
        registerDao(LiveParamsRequestParams.class, liveParamsRequestParamsDao);
        AppMethodBeat.o(55196);
    }
    
    /**
     * Returns the instance built in the constructor; each getter hands back the same object on
     * every call for this session.
     */
    public LiveBeanDao getLiveBeanDao() {
        return liveBeanDao;
    }

    public StudyRecordDao getStudyRecordDao() {
        return studyRecordDao;
    }

    public VideoProcessDao getVideoProcessDao() {
        return videoProcessDao;
    }

    public JsonCacheDataDao getJsonCacheDataDao() {
        return jsonCacheDataDao;
    }

    public StudyRecord_LiveDao getStudyRecordLiveDao() {
        return studyRecordLiveDao;
    }

    public UserIdCacheDataDao getUserIdCacheDataDao() {
        return userIdCacheDataDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public PlayRecordDao getPlayRecordDao() {
        return playRecordDao;
    }

    public LiveCourseDao getLiveCourseDao() {
        return liveCourseDao;
    }

    public NearestLiveDao getNearestLiveDao() {
        return nearestLiveDao;
    }

    /**
     * Same instance on every call; its config carries the identity scope chosen when the session
     * was made.
     */
    public LiveParamsRequestParamsDao getLiveParamsRequestParamsDao() {
        return liveParamsRequestParamsDao;
    }

}
