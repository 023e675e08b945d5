/*
 * Static holder of one DownloadInfoDao over a database opened through the application context.
 * init must run before any other call; otherwise dao is null and each method throws
 * NullPointerException. Queries and deletes select the rows whose LOCAL_PATH column equals the
 * given down id.
 */
package com.dramevel.downloadcommon.greendao;

import android.content.Context;

import com.dramevel.downloadcommon.b.DownloadInfo;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the file records of class downloads. A download's records share its down id in the
 * local path column.
 */
public class DownLoadInfoManager {

    private static DownloadInfoDao dao;
    private static Context appContext;

    public static synchronized void init(Context context, String dbName) {
        Context app = context.getApplicationContext();
        // A repeat init with the same application context returns at once. A different context
        // opens the database again under the given name.
        if (dao != null && app == appContext) {
            return;
        }
        // The database is version 1, and onCreate creates the table the first time a new database
        // file is opened.
        Database db = new DatabaseOpenHelper(app, dbName, 1) {
            @Override
            public void onCreate(Database db) {
                DownloadInfoDao.createTable(db, true);
            }
        }.getWritableDb();
        DaoConfig config = new DaoConfig(db, DownloadInfoDao.class);
        // With no identity scope, each query builds fresh DownloadInfo objects instead of
        // returning cached instances.
        config.initIdentityScope(IdentityScopeType.None);
        dao = new DownloadInfoDao(config);
        appContext = app;
    }

    public static List<DownloadInfo> queryByDownId(String downId) {
        // The results are copied into a new ArrayList the caller may change; an unknown id yields
        // an empty list.
        return new ArrayList<>(dao.queryBuilder().where(DownloadInfoDao.Properties.LocalPath.eq(downId)).list());
    }

    public static void insert(DownloadInfo info) {
        dao.insert(info);
    }

    public static void save(DownloadInfo info) {
        // greenDAO's save inserts when the entity has no taskId and updates its row otherwise.
        dao.save(info);
    }

    public static void update(DownloadInfo info) {
        dao.update(info);
    }

    public static void deleteByDownId(String downId) {
        // The rows are deleted by query in the database without detaching any in-memory entities.
        dao.queryBuilder().where(DownloadInfoDao.Properties.LocalPath.eq(downId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
