/*
 * Lazily creates one Handler bound to the main looper, so anything posted through getInstance runs
 * on the UI thread, whichever thread posts it.
 */
package com.dramevel.downloadcheck.handler;

import android.os.Handler;
import android.os.Looper;

// for UI thread
public class MainThread extends Handler {

    private static MainThread instance;


    public static MainThread getInstance() {
        if (instance == null) {
            synchronized (MainThread.class) {
                // The second check inside the lock means two racing callers still create only one
                // instance.
                if (instance == null) {
                    instance = new MainThread();
                }
            }
        }
        return instance;
    }

    private MainThread() {
        super(Looper.getMainLooper());
    }


}
