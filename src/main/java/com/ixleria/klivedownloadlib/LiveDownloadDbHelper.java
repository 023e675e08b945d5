/*
 * Wraps a single greenDAO session over the writable SQLite database named klivedownload and offers
 * insert, update and per-user lookup of download entities. The database opens once, in the
 * singleton's constructor. If the context is null or opening fails, the DAO stays null and every
 * later call quietly does nothing or returns null.
 */
package com.ixleria.klivedownloadlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixleria.klivedownloadlib.greendao.KLiveDownloadDaoMaster;
import com.ixleria.klivedownloadlib.greendao.KLiveDownloadEntityDao;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

/**
 * Database helper for persisting download entities in the KLiveDownload DB.
 */
public class LiveDownloadDbHelper {

    private SQLiteDatabase database;
    private static volatile LiveDownloadDbHelper instance = null;
    private KLiveDownloadEntityDao entityDao;

    private LiveDownloadDbHelper(Context context) {
        initDatabase(context);
    }

    public static LiveDownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LiveDownloadDbHelper.class) {
                if (instance == null) {
                    instance = new LiveDownloadDbHelper(context);
                }
            }
        }
        return instance;
    }

    private void initDatabase(Context context) {
        if (context == null) {
            return;
        }

        try {
            KLiveDownloadDaoMaster.UpgradeOpenHelper helper = new KLiveDownloadDaoMaster.UpgradeOpenHelper(context, "klivedownload", null);
            database = helper.getWritableDatabase();
            KLiveDownloadDaoMaster daoMaster = new KLiveDownloadDaoMaster(database);
            entityDao = daoMaster.newSession().getEntityDao();
        } catch (Exception ignore) {

        }
    }

    void saveEntity(KLiveDownloadEntity entity) {
        if (entityDao == null) {
            return;
        }
        try {
            // Insert-or-replace overwrites any existing row with the same primary key instead of
            // failing on a duplicate.
            entityDao.insertOrReplace(entity);
        } catch (Exception ignore) {

        }
    }

    void updateEntity(KLiveDownloadEntity entity) {
        if (entityDao == null) {
            return;
        }

        try {
            // Update matches the row by primary key; failures are dropped like every other write
            // here.
            entityDao.update(entity);
        } catch (Exception ignore) {

        }
    }

    KLiveDownloadEntity queryEntity(String downId, String userId) {
        if (entityDao == null) {
            return null;
        }

        try {
            // Both conditions must match. greenDAO's unique() returns null for no row and throws
            // when several rows match; that exception lands in the catch and also yields null.
            return entityDao.queryBuilder().where(KLiveDownloadEntityDao.Properties.downId.eq(downId))
                    .where(KLiveDownloadEntityDao.Properties.ownerId.eq(userId)).build().unique();
        } catch (Exception ignore) {

        }
        return null;
    }

}
