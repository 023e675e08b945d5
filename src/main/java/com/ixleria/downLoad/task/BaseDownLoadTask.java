package com.ixleria.downLoad.task;

import android.content.Context;

import com.ixleria.downLoad.DownLoadLog;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadRecord;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.database.DownLoadDaoFactory;
import com.ixleria.downLoad.utils.DownloadFiles;
import com.ixleria.downLoad.utils.HttpClientHolder;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

import net.ixleria.lib.net.NetworkManager;

import okhttp3.OkHttpClient;

public abstract class BaseDownLoadTask implements DownloadTask{
    protected IxleriaDownLoadProductType productType;

    protected DownLoadRecord store;

    protected TaskController.TaskCallback callback;

    protected ExecutorService executor;

    protected OkHttpClient httpClient;

    protected Context context;

    protected IxleriaDownLoadInfo info;

    protected String taskTag;

    protected OkHttpClient networkClient;

    public BaseDownLoadTask(IxleriaDownLoadInfo info, DownLoadRecord store, TaskController.TaskCallback callback, Context context) {
        this.info = info;
        this.store = store;
        this.callback = callback;
        this.productType = info.getDownLoadProductType();
        this.context = context;
        this.httpClient = HttpClientHolder.getClient();
        this.networkClient = NetworkManager.getInstance(context).getOkHttpClient();
        this.taskTag = taskKey(info);
    }

    @Override
    public DownLoadTaskState getState() {
        String key = taskKey(info);
        return DownLoadManager.taskStates.get(key) != null ? DownLoadManager.taskStates.get(key) : DownLoadTaskState.WAIT;
    }

    @Override
    public void cancel() {
        setState(DownLoadTaskState.PAUSED);
        info.setDownloadState(DownLoadTaskState.PAUSED.value);
        saveState();
        store.pause(info, context);
        stopExecutor();
    }

    @Override
    public void destroy() {
        setState(DownLoadTaskState.PAUSED);
        store.pause(info, context);
        stopExecutor();
    }

    public void onError(IxleriaDownloadException error) {
        if(getState() != DownLoadTaskState.STARTED){
            return;
        }
        stopExecutor();
        DownloadFiles.logCacheError(info, error);
        setState(DownLoadTaskState.ERROR);
        saveState();
        saveProgress();
        store.fail(info, error, context);
        callback.onTaskFinished(info);
    }
    protected synchronized void saveState(){
        DownLoadTaskState state = getState();
        info.setDownloadState(state.value);
        DownLoadDaoFactory.getDao(productType, context).updateState(info.getUserId(), info.getProductId(), info.getCourseId(), info.getKnowledgeId(), state);
    }

    protected void saveProgress(){
        DownLoadDaoFactory.getDao(productType,context).markAutoPaused(info.getUserId(), info.getProductId(), info.getCourseId(), info.getKnowledgeId());
    }


    protected void setState(DownLoadTaskState taskState) {
        DownLoadLog.debug("setDownLoadState", "\nknowledgeId:"+info.getKnowledgeId()+"\ntastState:" + stateName(taskState) + "\n koolDownState" + info.getDownloadState() + "\ndir:" + info.getDownloadRootDir());
        String key = taskKey(info);
        DownLoadManager.taskStates.put(key, taskState);
    }


    protected void stopExecutor() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    protected void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        }catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    protected String stateName(DownLoadTaskState state){
        switch (state.value){
            case 0:
                return "WAIT";
            case 1:
                return "STARTED";
            case 2:
                return "PAUSED";
            case 10:
                return "COMPLETE";
            case 3:
                return "ERROR";
            default:
                return "WAIT";
        }
    }

    private String hashString(String key) {
        if(key == null){
            throw new NullPointerException("Tag can't be null!");
        }
        return String.valueOf(key.hashCode());
    }

    protected String taskKey(IxleriaDownLoadInfo info) {
        if(info == null) {
            DownLoadLog.info("key---get","");
            return "";
        }

        return  hashString(info.getUserId() + "_" + info.getProductId() + "_" + info.getKnowledgeId());
    }
}
