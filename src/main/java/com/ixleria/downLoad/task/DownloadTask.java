package com.ixleria.downLoad.task;

import com.ixleria.downLoad.DownLoadTaskState;

/**
 * 任务操作的相关接口
 */
public interface DownloadTask extends Runnable {

    /**
     * 获得当前任务所处的状态
     */
    DownLoadTaskState getState();

    /**
     * 取消任务
     */
    void cancel();

    /**
     * 释放当前任务所占用的资源
     */
    void destroy();
}
