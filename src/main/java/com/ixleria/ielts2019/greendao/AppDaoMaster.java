/*
 * Sets up a greenDAO schema at version 100 for twelve entity tables. The static helpers create or
 * drop every table through each DAO's own createTable and dropTable. The OpenHelper subclasses
 * call them when Android opens a database file that is new or has an older version. An instance
 * registers each DAO class so that newSession can pass those shared configurations to an
 * AppDaoSession. A Database must therefore be opened before the constructor runs, and DAOs come
 * from the session, not from the master.
 */
package com.ixleria.ielts2019.greendao;

import android.content.Context;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 100): knows all DAOs.
*/
public class AppDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 100;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // AppMethodBeat.i and the matching o at the end bracket this method for method tracing, so
        // any new return path needs its own o call.
        AppMethodBeat.i(55280);
        LiveBeanDao.createTable(db, ifNotExists);
        StudyRecordDao.createTable(db, ifNotExists);
        VideoProcessDao.createTable(db, ifNotExists);
        JsonCacheDataDao.createTable(db, ifNotExists);
        StudyRecord_LiveDao.createTable(db, ifNotExists);
        UserIdCacheDataDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        CourseListDao.createTable(db, ifNotExists);
        PlayRecordDao.createTable(db, ifNotExists);
        LiveCourseDao.createTable(db, ifNotExists);
        NearestLiveDao.createTable(db, ifNotExists);
        LiveParamsRequestParamsDao.createTable(db, ifNotExists);
        AppMethodBeat.o(55280);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppMethodBeat.i(55281);
        LiveBeanDao.dropTable(db, ifExists);
        StudyRecordDao.dropTable(db, ifExists);
        VideoProcessDao.dropTable(db, ifExists);
        JsonCacheDataDao.dropTable(db, ifExists);
        StudyRecord_LiveDao.dropTable(db, ifExists);
        UserIdCacheDataDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        CourseListDao.dropTable(db, ifExists);
        PlayRecordDao.dropTable(db, ifExists);
        LiveCourseDao.dropTable(db, ifExists);
        NearestLiveDao.dropTable(db, ifExists);
        LiveParamsRequestParamsDao.dropTable(db, ifExists);
        AppMethodBeat.o(55281);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // This passes 100 directly instead of SCHEMA_VERSION, so the two must change together.
            // The helper compares this number with the version stored in the file to choose
            // between onCreate and onUpgrade.
            super(context, name, 100);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 100");
            // ifNotExists is false because onCreate runs only for a database that has no schema
            // yet, so none of the tables can already exist.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            AppMethodBeat.i(55195);
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored row in all twelve tables is lost here. ifExists is true so that tables
            // missing from the old schema are tolerated; onCreate then rebuilds them all without
            // IF NOT EXISTS because they are now gone.
            dropAllTables(db, true);
            onCreate(db);
            AppMethodBeat.o(55195);
        }
    }

    public AppDaoMaster(Database db) {
        // The superclass keeps db and the version. Each registerDaoClass call then builds a
        // DaoConfig for one DAO class into daoConfigMap, which every session later clones.
        super(db, SCHEMA_VERSION);
        AppMethodBeat.i(55282);
        registerDaoClass(LiveBeanDao.class);
        registerDaoClass(StudyRecordDao.class);
        registerDaoClass(VideoProcessDao.class);
        registerDaoClass(JsonCacheDataDao.class);
        registerDaoClass(StudyRecord_LiveDao.class);
        registerDaoClass(UserIdCacheDataDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(CourseListDao.class);
        registerDaoClass(PlayRecordDao.class);
        registerDaoClass(LiveCourseDao.class);
        registerDaoClass(NearestLiveDao.class);
        registerDaoClass(LiveParamsRequestParamsDao.class);
        AppMethodBeat.o(55282);
    }
    
    public AppDaoSession newSession() {
        AppMethodBeat.i(55283);
        // Session scope makes each DAO cache loaded entities by key, so reading the same row twice
        // in one session returns the same object.
        AppDaoSession appDaoSession = new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
        AppMethodBeat.o(55283);
        return appDaoSession;
    }

    public AppDaoSession newSession(IdentityScopeType type) {
        // The caller chooses the identity scope, for example IdentityScopeType.None to skip the
        // per-session entity cache.
        return new AppDaoSession(db, type, daoConfigMap);
    }
}
