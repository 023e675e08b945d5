/*
 * Single entry point that starts downloads of two kinds of task object. The task's runtime type
 * picks the path: IxleriaDownLoadInfo goes to DownloadHelper, and KLiveDownloadEntity goes to the
 * KLiveDownloadManager singleton built from the IeltsApp instance.
 */
package com.ixleria.ielts2019.base;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.provider.DownloadHelper;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

public class DownloadManager {

    /**
     * Lazy holder singleton: the JVM creates INSTANCE once, on first access to SingletonHolder.
     */
    public static DownloadManager getInstance() {
        return DownloadManager.SingletonHolder.INSTANCE;
    }

    /**
     * 添加下载任务
     *
     */
    public void enqueue(Object task) {
        // Any other type, including null, matches no branch and is ignored without a log entry.
        if(task instanceof IxleriaDownLoadInfo){
            IxleriaDownLoadInfo downLoadInfo = (IxleriaDownLoadInfo) task;
            AppLogger.debug("@@@ DownLoadQueueMgr","startDownLoad: lb name = "+downLoadInfo.getKnowledgeName());
            DownloadHelper.startDownload(downLoadInfo);
        }else if(task instanceof KLiveDownloadEntity){
            KLiveDownloadEntity downloadEntity = (KLiveDownloadEntity) task;
            AppLogger.debug("@@@ DownLoadQueueMgr","startDownLoad: zb name = "+downloadEntity.getTitle());
            // The SessionUtils.isLiantongFree() value is read at the moment each download starts.
            KLiveDownloadManager.getInstance(IeltsApp.getInstance()).startDownload(SessionUtils.isLiantongFree(),downloadEntity);
        }
    }

    /**
     * Restarting just queues the task again with no extra state, so it follows the same type
     * dispatch as enqueue.
     */
    public void restart(Object task) {

        enqueue(task);
    }

    public static class SingletonHolder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }
}
