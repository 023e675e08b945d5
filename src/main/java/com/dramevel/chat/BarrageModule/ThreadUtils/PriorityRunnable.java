/*
 * Wraps a Runnable with a priority and an enqueue sequence number so that a PriorityThreadPool
 * queue can order it; run only delegates to the wrapped task.
 */
package com.dramevel.chat.BarrageModule.ThreadUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class PriorityRunnable implements Runnable {

    public BarragePriority priority;

    /**
     * Stamped by PriorityThreadPool.execute from a shared counter and used to break ties between
     * equal priorities.
     */
    long enqueueOrder;//入队顺序

    private Runnable runnable;

    public PriorityRunnable(BarragePriority priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        AppMethodBeat.i(40408);
        this.runnable.run();
        AppMethodBeat.o(40408);
    }
}
