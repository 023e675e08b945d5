/*
 * Keeps one process-wide manager that maps each download ID to a single LiveDownloadImpl, so
 * repeated start requests for the same ID reuse the task created first. Only the Context from the
 * first getInstance call is kept; later ones are ignored.
 */
package com.ixleria.klivedownloadlib;

import android.content.Context;

import com.ixleria.klivedownloadlib.impl.LiveDownloadImpl;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton manager that creates and caches LiveDownloadImpl instances.
 */
public class DownloadImplManager {

    private static volatile DownloadImplManager instance = null;
    private Map<String, LiveDownloadImpl> downloadMap;
    private Context context;

    private DownloadImplManager(Context context) {
        this.context = context;
        downloadMap = new HashMap<>();
    }

    public static DownloadImplManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadImplManager.class) {
                if (instance == null) {
                    instance = new DownloadImplManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Looks up by downId. A miss builds and caches a new task. A hit only fills in the start time
     * when the cached task's entity has none.
     */
    LiveDownloadImpl getOrCreateDownload(KLiveDownloadEntity entity) {
        LiveDownloadImpl download = downloadMap.get(entity.getDownId());
        if (download == null) {
            download = new LiveDownloadImpl(context, entity);
            downloadMap.put(entity.getDownId(), download);
        } else {
            download.updateStartTime(entity.getStartDownLoadTime());
        }
        return download;
    }
}
