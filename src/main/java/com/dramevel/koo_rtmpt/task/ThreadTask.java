/*
 * Holds two executors built once at class load and shared by all callers: execute runs tasks one
 * at a time on a single thread in submission order, while excuteCahce uses a cached pool that
 * reuses idle threads or starts new ones, so its tasks may overlap.
 */
package com.dramevel.koo_rtmpt.task;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadTask {

    private static ExecutorService sExecutorService;
    private static ExecutorService sCacheExecutorSerivce;

    static {
        AppMethodBeat.i(36615);
        sExecutorService = Executors.newSingleThreadExecutor();
        sCacheExecutorSerivce = Executors.newCachedThreadPool();
        AppMethodBeat.o(36615);
    }

    public static void execute(Runnable runnable){
        AppMethodBeat.i(36613);
        sExecutorService.execute(runnable);
        AppMethodBeat.o(36613);
    }
    
    public static void excuteCahce(Runnable runnable){
        AppMethodBeat.i(36614);
        sCacheExecutorSerivce.execute(runnable);
        AppMethodBeat.o(36614);
    }
}
