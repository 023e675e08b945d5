package com.ixleria.downLoad.task;

import com.ixleria.downLoad.IxleriaDownLoadInfo;

public  interface TaskController {
    void start();

    void pause();

    void  stop();

    boolean isActive();

    interface TaskCallback {

        void onTaskFinished(IxleriaDownLoadInfo info);

    }

}
