/*
 * Acts as the app-facing entry point for downloads. Task control calls, such as adding, removing,
 * cancelling and deleting tasks and registering listeners, are handed to the service proxy bound
 * to the application context. Queries and deletions of saved tasks go straight to the DAO returned
 * by DownLoadDaoFactory. The static taskStates map and forbidden flag are public shared state that
 * any caller can read or change.
 */
package com.ixleria.downLoad;

import android.content.Context;

import com.ixleria.downLoad.database.DownLoadDaoFactory;
import com.ixleria.downLoad.service.IxleriaDownloadServiceProxy;
import com.ixleria.downLoad.utils.HttpClientHolder;

import java.util.HashMap;
import java.util.List;

public class DownLoadManager {

    public static boolean forbidden = false;
    private static DownLoadManager instance;
    private Context appContext;
    public static HashMap<String, DownLoadTaskState> taskStates = new HashMap<>();

    /**
     * Returns the decimal text of tag.hashCode(), so a negative hash gives a leading minus sign; a
     * null tag throws NullPointerException with a message.
     */
    private static String hashString(String tag) {
        if (tag == null) {
            throw new NullPointerException("Tag can't be null!");
        }
        return String.valueOf(tag.hashCode());
    }

    /**
     * Joins userId, productId and knowledgeId with underscores before hashing; for example, user
     * "u1", product 7 and knowledge 9 hash the string "u1_7_9". A null info gives an empty key and
     * an info log line instead of an exception.
     */
    public static String buildKey(IxleriaDownLoadInfo info) {
        String key;
        if (info == null) {
            key = "";
            DownLoadLog.info("key---get", "");
        } else {
            key = hashString(info.getUserId() + "_" + info.getProductId() + "_" + info.getKnowledgeId());
        }
        return key;
    }

    /**
     * The null check is repeated inside the lock, so only one instance is ever built.
     */
    public static DownLoadManager getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance whatever
        // context they pass.
        if (instance == null) {
            synchronized (DownLoadManager.class) {
                if (instance == null) {
                    instance = new DownLoadManager(context);
                }
            }
        }
        return instance;
    }

    public DownLoadManager(Context context) {
        // Holds the application context, so the singleton does not keep a shorter-lived context
        // such as an Activity alive.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Gives the proxy its configuration and URL provider, then builds the shared HTTP client with
     * the given headers.
     */
    public void init(IxleriaDownloadConfiguration config, DownLoadUrlProvider downLoadUrlProvider, HashMap<String, String> headers) {
        IxleriaDownloadServiceProxy.getInstance(appContext).setup(config, downLoadUrlProvider);
        HttpClientHolder.initClient(headers);
    }

    /**
     * Each control method looks up the proxy by the application context on every call instead of
     * caching it.
     */
    public void addTask(IxleriaDownLoadInfo info) {
        IxleriaDownloadServiceProxy.getInstance(appContext).addDownload(info);
    }

    public void addTasks(List<IxleriaDownLoadInfo> infoList) {
        IxleriaDownloadServiceProxy.getInstance(appContext).addDownloads(infoList);
    }

    public void removeTask(IxleriaDownLoadInfo info) {
        IxleriaDownloadServiceProxy.getInstance(appContext).removeDownload(info);
    }

    public void cancelAll() {
        IxleriaDownloadServiceProxy.getInstance(appContext).release();
    }

    public void deleteDownload(IxleriaDownLoadInfo info, IxleriaDownLoadProductType productType) {
        IxleriaDownloadServiceProxy.getInstance(appContext).deleteDownload(info, productType);
    }

    public void deleteDownloads(List<IxleriaDownLoadInfo> infoList, IxleriaDownLoadProductType productType) {
        IxleriaDownloadServiceProxy.getInstance(appContext).deleteDownloads(infoList, productType);
    }

    public void addListener(DownLoadListener listener) {
        IxleriaDownloadServiceProxy.getInstance(appContext).addObserver(listener);
    }

    public void removeListener(DownLoadListener listener) {
        IxleriaDownloadServiceProxy.getInstance(appContext).removeObserver(listener);
    }

    /**
     * Stores the given tasks: new rows are inserted and existing ones reset to WAIT.
     */
    public boolean saveTasks(List<IxleriaDownLoadInfo> infoList, IxleriaDownLoadProductType productType, Context context) {
        return DownLoadDaoFactory.getDao(productType, context).saveAll(infoList);
    }

    /**
     * Passes a null product type; the factory ignores the type, so this reaches the same DAO as
     * the typed methods.
     */
    public List<IxleriaDownLoadInfo> queryTasks(String userId, long bindId, Context context) {
        return DownLoadDaoFactory.getDao(null, context).queryByProduct(userId, bindId);
    }

    public IxleriaDownLoadInfo queryTask(String userId, long bindId, long poructId, long sectionId, IxleriaDownLoadProductType productType, Context context) {
        return DownLoadDaoFactory.getDao(productType, context).queryInfo(userId, bindId, poructId, sectionId);
    }

    /**
     * Uses the caller's context, not appContext, both to get the DAO and for the file deletion.
     */
    public void deleteWithFiles(IxleriaDownLoadInfo info, Context context, IxleriaDownLoadProductType productType) {
        DownLoadDaoFactory.getDao(productType, context).deleteWithFiles(info, context);
    }

    public void deleteAllWithFiles(List<IxleriaDownLoadInfo> infoList, Context context, IxleriaDownLoadProductType productType) {
        DownLoadDaoFactory.getDao(productType, context).deleteAllWithFiles(infoList, context);
    }

    /**
     * These queries take no context and use the stored application context.
     */
    public List<IxleriaDownLoadInfo> queryCompletedFiles(String userId, long productId) {
        return DownLoadDaoFactory.getDao(null, appContext).queryCompletedFiles(userId, productId);
    }

    /**
     * Returns the completed rows of http file downloads.
     */
    public List<IxleriaDownLoadInfo> queryCompletedHttpFiles(String userId, long productId) {
        return DownLoadDaoFactory.getDao(null, appContext).queryCompletedHttpFiles(userId, productId);
    }

    public List<IxleriaDownLoadInfo> queryFiles(String userId, long productId) {
        return DownLoadDaoFactory.getDao(null, appContext).queryFiles(userId, productId);
    }

    /**
     * Deletes the completed rows of the given tasks and their files.
     */
    public boolean deleteTasks(List<IxleriaDownLoadInfo> infoList) {
        return DownLoadDaoFactory.getDao(null, appContext).deleteCompleted(infoList);
    }
}
