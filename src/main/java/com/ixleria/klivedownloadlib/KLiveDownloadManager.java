/*
 * Drives downloads for the current user. startDownload looks up or persists the entity through
 * LiveDownloadDbHelper, gets the cached task from DownloadImplManager, starts it and holds a
 * partial wake lock so the CPU keeps running. Lookups filter rows by the user ID from setUserInfo,
 * and tasks read the provider set here through getLiveParamProvider when they need live
 * parameters. Database errors are swallowed here and in the helper.
 */
package com.ixleria.klivedownloadlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.ixleria.klivedownloadlib.callback.LiveParamProvider;
import com.ixleria.klivedownloadlib.impl.LiveDownloadImpl;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

/**
 * Entry point of the KLive download library.
 * Starts downloads and persists their state.
 */
public class KLiveDownloadManager {

    private static volatile KLiveDownloadManager instance = null;
    private Context context;
    private String userId;
    private String userToken;
    private LiveParamProvider liveParamProvider;
    private PowerManager.WakeLock wakeLock = null;

    private KLiveDownloadManager(Context context) {
        this.context = context;
    }

    public static KLiveDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (KLiveDownloadManager.class) {
                if (instance == null) {
                    instance = new KLiveDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /** Sets the current user's ID, used for database filtering, and token. */
    public void setUserInfo(String userId, String userToken) {
        this.userId = userId;
        this.userToken = userToken;
    }

    public void setLiveParamProvider(LiveParamProvider liveParamProvider) {
        this.liveParamProvider = liveParamProvider;
    }

    public LiveParamProvider getLiveParamProvider() {
        return liveParamProvider;
    }

    private LiveDownloadImpl getDownload(KLiveDownloadEntity entity) {
        return DownloadImplManager.getInstance(context).getOrCreateDownload(entity);
    }

    /**
     * Returns null when no row matches both downId and the current user ID, or when the database
     * is unavailable or the query fails.
     */
    public KLiveDownloadEntity findEntity(String downId) {
        return LiveDownloadDbHelper.getInstance(context).queryEntity(downId, userId);
    }

    /** Starts or resumes a download. Saves entity to DB if new. */
    public void startDownload(Boolean lowerSpeed, KLiveDownloadEntity entity) {
        try {
            Log.d("@@@ KLiveDownloadMgr", "start: " + entity.getTitle());

            // A stored row wins over the caller's entity, so progress, sizes and start time saved
            // earlier carry over; only its status is reset to started (1).
            KLiveDownloadEntity localEntity = findEntity(entity.getDownId());
            if (localEntity == null) {
                // A first-time download is stamped and inserted with status 1 before the task
                // exists, so the task's constructor finds this row.
                entity.setStartDownLoadTime(System.currentTimeMillis());
                entity.setDownStatus(1);
                saveEntity(entity);
            } else {
                localEntity.setDownStatus(1);
                updateEntity(localEntity);
                entity = localEntity;
            }

            // A null lowerSpeed fails on unboxing here and ends in the catch below, like any other
            // failure, and then no wake lock is taken.
            getDownload(entity).start(lowerSpeed);
            acquireWakeLock();

        } catch (Exception e) {
            Log.e("@@@ KLiveDownloadMgr", "start failed", e);
        }
    }

    /**
     * Any exception is dropped, so callers cannot tell whether the row was written.
     */
    private void saveEntity(KLiveDownloadEntity entity) {
        try {
            LiveDownloadDbHelper.getInstance(context).saveEntity(entity);
        } catch (Exception ignore) {
        }
    }

    public void updateEntity(KLiveDownloadEntity entity) {
        try {
            LiveDownloadDbHelper.getInstance(context).updateEntity(entity);
        } catch (Exception ignore) {
        }
    }

    /** Acquires a WakeLock to keep CPU alive during download. */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // Created once per manager. Acquired again whenever it is no longer held, for example
        // after the one-hour timeout has expired.
        try {
            Log.i("KLive", "acquireWakeLock");
            if (wakeLock == null) {
                PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (manager != null) {
                    wakeLock = manager.newWakeLock(
                            PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                            "PostLocationService"
                    );
                }
            }
            if (wakeLock != null && !wakeLock.isHeld()) {
                // The timeout is 60 × 60 × 1000 = 3,600,000 ms, so the lock lapses on its own
                // after an hour.
                wakeLock.acquire(60 * 60 * 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
