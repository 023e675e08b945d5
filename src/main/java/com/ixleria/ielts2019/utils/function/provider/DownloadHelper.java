/*
 * The app's way to the download library: sets it up once, stores and starts tasks, pauses and
 * deletes them, and lists a user's tasks by state, all through DownLoadManager.
 */
package com.ixleria.ielts2019.utils.function.provider;

import android.content.Context;

import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadUrlProvider;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadHelper {

    private static Context appContext;

    private static DownLoadManager manager() {
        return DownLoadManager.getInstance(appContext);
    }

    public static void init(Context context, DownLoadUrlProvider urlProvider, Map<String, String> headers) {
        appContext = context.getApplicationContext();
        manager().init(new IxleriaDownloadConfiguration(), urlProvider, new HashMap<>(headers));
    }

    /** Stores the tasks (new ones inserted, known ones back to waiting) and starts them. */
    public static void addTasks(List<IxleriaDownLoadInfo> infos, IxleriaDownLoadProductType productType) {
        manager().saveTasks(infos, productType, appContext);
        manager().addTasks(infos);
    }

    /** Starts or resumes one task. */
    public static void startDownload(IxleriaDownLoadInfo info) {
        manager().addTask(info);
    }

    public static void restartDownload(IxleriaDownLoadInfo info) {
        manager().saveTasks(Collections.singletonList(info), info.getDownLoadProductType(), appContext);
        manager().addTask(info);
    }

    public static void pauseDownload(IxleriaDownLoadInfo info) {
        manager().removeTask(info);
    }

    public static void pauseAll() {
        manager().cancelAll();
    }

    /** Deletes the finished tasks and their files. */
    public static boolean deleteTasks(List<IxleriaDownLoadInfo> infos) {
        return manager().deleteTasks(infos);
    }

    /** The stored task of one knowledge point of a course, or null. */
    public static IxleriaDownLoadInfo findDownloadInfo(String userId, long productId, long courseId, long knowledgeId) {
        return manager().queryTask(userId, productId, courseId, knowledgeId, null, appContext);
    }

    public static List<IxleriaDownLoadInfo> getDownloadList(String userId, long productId) {
        return manager().queryTasks(userId, productId, appContext);
    }

    public static List<IxleriaDownLoadInfo> getFinishedList(String userId, long productId) {
        return manager().queryCompletedFiles(userId, productId);
    }

    public static List<IxleriaDownLoadInfo> getFileList(String userId, long productId) {
        return manager().queryFiles(userId, productId);
    }

    public static List<IxleriaDownLoadInfo> getFinishedHttpFileList(String userId, long productId) {
        return manager().queryCompletedHttpFiles(userId, productId);
    }
}
