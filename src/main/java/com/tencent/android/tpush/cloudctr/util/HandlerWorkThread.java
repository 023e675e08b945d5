/*
 * Runs posted tasks one after another on a single background looper thread, recreating that thread
 * and its handler whenever the previous thread has died. The constructor and every post call
 * ensureThread first, so a task normally lands on a live thread; if creation never succeeded,
 * handler stays null and the task is dropped, the failure only logged.
 */
package com.tencent.android.tpush.cloudctr.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.android.tpush.logging.TLogger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class HandlerWorkThread {
    private HandlerThread workThread;
    private Handler handler;
    private String threadName = "common work thread";

    public HandlerWorkThread(String threadName) {
        AppMethodBeat.i(44741);
        if (threadName != null) {
            this.threadName = threadName;
        }
        ensureThread();
        AppMethodBeat.o(44741);
    }

    public void post(Runnable task) {
        AppMethodBeat.i(44742);
        ensureThread();
        if (handler != null)
        {
            handler.post(task);
        }
        AppMethodBeat.o(44742);
    }

    private void ensureThread() {
        AppMethodBeat.i(44743);
        try {
            synchronized (HandlerWorkThread.class) {
                // The lock is the class object, so thread creation is serialized across all
                // instances, not just within one.
                if (workThread == null || !workThread.isAlive() || workThread.isInterrupted() || workThread.getState() == Thread.State.TERMINATED) {
                    workThread = new HandlerThread(threadName);
                    workThread.start();
                    // getLooper blocks until the new thread has prepared its looper and returns
                    // null only if that thread is no longer alive; in that case handler keeps its
                    // earlier value.
                    Looper looper = workThread.getLooper();
                    if (looper != null) {
                        handler = new Handler(looper);
                    } else {
                        TLogger.e(threadName, "Create new working thread false, cause thread.getLooper()==null");
                    }
                }
            }
        } catch (Throwable e) {
            // 创建工作线程失败时记录日志
            TLogger.e(threadName, "Create new working thread failed: " + e);
        }
        AppMethodBeat.o(44743);
    }
}
