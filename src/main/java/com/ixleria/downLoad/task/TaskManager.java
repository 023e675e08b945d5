package com.ixleria.downLoad.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadRecord;
import com.ixleria.downLoad.DownLoadRequest;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 *
 * 资料、m3u8、mp3下载逻辑
 */

public class TaskManager implements TaskController {
    private Context context;

    private ThreadPoolExecutor pool;
    private Executor executor;
    private DownloadTask currentTask;
    private TaskCallback callback;
    private DownLoadRecord store;
    private DownLoadRequest taskSource;

    public TaskManager(DownLoadRequest taskSource, ThreadPoolExecutor pool, Executor executor, DownLoadRecord store, TaskCallback callback, Context context) {
        this.taskSource = taskSource;
        this.pool = pool;
        this.executor = executor;
        this.store = store;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public boolean isActive() {
        AppMethodBeat.i(26312);
        if (currentTask == null) {
            AppMethodBeat.o(26312);
            return false;
        } else {
            boolean active = currentTask.getState() == DownLoadTaskState.STARTED || currentTask.getState() == DownLoadTaskState.WAIT;
            AppMethodBeat.o(26312);
            return active;
        }
    }

    @Override
    public void start() {
        AppMethodBeat.i(26313);
        acquireWakeLock();
        IxleriaDownLoadInfo task = taskSource.getTask();
        currentTask = TaskFactory.create(task, store, callback, context);
        DownLoadManager.taskStates.put(DownLoadManager.buildKey(task), DownLoadTaskState.WAIT);
        if (currentTask instanceof M3u8DownloadTask) {
            pool.execute(currentTask);
        } else if (currentTask instanceof Mp3DownloadTask || currentTask instanceof Mp3DownloadTask2) {
            pool.execute(currentTask);
        } else {
            executor.execute(currentTask);
        }
        AppMethodBeat.o(26313);
    }

    @Override
    public void pause() {
        AppMethodBeat.i(26314);
        currentTask.cancel();
        if (currentTask instanceof M3u8DownloadTask) {
            pool.remove(currentTask);
        }
        releaseWakeLock();
        AppMethodBeat.o(26314);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(26315);
        currentTask.destroy();
        releaseWakeLock();
        AppMethodBeat.o(26315);
    }

    private PowerManager.WakeLock wakeLock = null;

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        AppMethodBeat.i(26316);
        try {
            if (null == wakeLock) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (pm != null) {
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
                    if (null != wakeLock) {
                        wakeLock.acquire(60 * 60 * 1000L);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(26316);
    }

    private void releaseWakeLock() {
        AppMethodBeat.i(26317);
        try {
            if (null!=wakeLock) {
                wakeLock.release();
                wakeLock=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(26317);
    }

}
