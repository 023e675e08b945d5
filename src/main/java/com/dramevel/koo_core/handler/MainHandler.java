/*
 * Gives one process-wide Handler bound to the main Looper, so code on any thread can post work to
 * the UI thread through getInstance. The instance is created lazily, with a null check before and
 * inside a lock on the class, and the private constructor stops other instances being made.
 */
package com.dramevel.koo_core.handler;

import android.os.Handler;
import android.os.Looper;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 主线程Handler
 *
 */
public class MainHandler extends Handler {
    private static MainHandler instance = null;

    public static MainHandler getInstance() {
        AppMethodBeat.i(39197);
        if (null == instance) {
            synchronized (MainHandler.class) {
                try {
                    if (null == instance) {
                        instance = new MainHandler();
                    }
                } catch (Throwable e) {
                    AppMethodBeat.o(39197);
                    throw e;
                }
            }
        }
        MainHandler result = instance;
        AppMethodBeat.o(39197);
        return result;
    }

    private MainHandler() {
        super(Looper.getMainLooper());
        AppMethodBeat.i(39198);
        AppMethodBeat.o(39198);
    }
}
