/*
 * Starts an update by binding to DownloadService and, once the binder arrives, handing it the
 * entity and listener and starting the download. The connection, binder and bound flag are kept as
 * fields, so each startUpdate replaces the previous connection.
 */
package com.ixleria.ielts2019.download.apkdownloader.proxy.binding;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixleria.ielts2019.download.apkdownloader.entity.UpdateEntity;
import com.ixleria.ielts2019.download.apkdownloader.proxy.UpdateDispatcher;
import com.ixleria.ielts2019.download.apkdownloader.service.DownloadListener;
import com.ixleria.ielts2019.download.apkdownloader.service.DownloadService;

/**
 * Desc ${通过绑定Service的方式启动}
 */

public class BoundUpdateDispatcher implements UpdateDispatcher {

    private DownloadService.DownloadBinder service;
    private ServiceConnection connection;
    private boolean bound;

    @Override
    public void startUpdate(@NonNull final UpdateEntity updateEntity, @Nullable final DownloadListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                bound = true;
                // Runs only after binding succeeds, so nothing is prepared before then; the cast
                // requires the service to hand back a DownloadBinder.
                beginDownload((DownloadService.DownloadBinder) iBinder, updateEntity, listener);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Only the flag changes on disconnect; the stored binder field keeps its last
                // value.
                bound = false;
            }
        };
        DownloadService.bindService(connection);
    }

    private void beginDownload(DownloadService.DownloadBinder iBinder, @NonNull UpdateEntity updateEntity, @Nullable DownloadListener listener) {
        service = iBinder;
        // prepare must come before start so the binder already holds the entity and listener when
        // the download begins.
        service.prepare(updateEntity, listener);
        service.start();
    }
}
