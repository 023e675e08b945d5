/*
 * Runs the download work as an Android service that is both started and bound. It creates one
 * LocalDownloadBinder in onCreate and hands that same instance to every client in onBind. On
 * destruction it releases the binder, which cancels all running tasks.
 */
package com.ixleria.downLoad.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixleria.downLoad.DownLoadLog;

public class IxleriaDownloadService extends Service {

    private final String tag;

    private DownloadServiceBinder binder;

    public IxleriaDownloadService() {
        tag = this.getClass().getName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownLoadLog.info(tag, "onCreate--");
        // Created once per service instance, so every bind returns the same binder and its shared
        // state.
        binder = new LocalDownloadBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownLoadLog.info(tag, "onStartCommand--");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        DownLoadLog.info(tag, "onBind--");
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        DownLoadLog.info(tag, "onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DownLoadLog.info(tag, "onUnbind--");
        // Returning true makes the system call onRebind, not onBind, when clients bind again after
        // all have unbound.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownLoadLog.info(tag, "onDestroy--");
        // Guards against onDestroy running without a prior onCreate having set the binder.
        if (binder != null) {
            binder.release();
        }
    }
}
