/*
 * Downloads the apk of an update in the background: a client binds, hands over the release with
 * prepare, then start fetches the apk with the configured http service into the save path and,
 * when it is complete, opens the installer unless the listener takes the file itself.
 */
package com.ixleria.ielts2019.download.apkdownloader.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.ixleria.ielts2019.download.apkdownloader.ApkDownloader;
import com.ixleria.ielts2019.download.apkdownloader.UpdateManager;
import com.ixleria.ielts2019.download.apkdownloader.entity.UpdateEntity;
import com.ixleria.ielts2019.download.apkdownloader.logger.Logger;
import com.ixleria.ielts2019.download.apkdownloader.proxy.IUpdateHttpService;
import com.ixleria.ielts2019.download.apkdownloader.utils.DownloadAppUtils;

import java.io.File;

public class DownloadService extends Service {

    /** Download failed (no http service, or the transfer broke off). */
    public static final int ERROR_DOWNLOAD = 4000;

    /**
     * Binds through the application kept by ApkDownloader.init, so init must have run first or
     * getContext is null; BIND_AUTO_CREATE creates the service if it is not running.
     */
    public static void bindService(ServiceConnection connection) {
        Context context = ApkDownloader.get().getContext();
        context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, so the release and listener given to prepare belong to that
        // binder, not to the service.
        return new DownloadBinder();
    }

    public class DownloadBinder extends Binder {

        private UpdateEntity updateEntity;
        private DownloadListener listener;

        /**
         * Must be called before start, which reads updateEntity without a null check. The listener
         * may be null: progress is then dropped and a completed file always goes to the installer.
         */
        public void prepare(UpdateEntity updateEntity, DownloadListener listener) {
            this.updateEntity = updateEntity;
            this.listener = listener;
        }

        public void start() {
            IUpdateHttpService httpService = UpdateManager.getHttpService();
            String url = updateEntity.getDownloadEntity().getDownloadUrl();
            // With no http service or no url, ERROR_DOWNLOAD is reported and nothing is fetched;
            // the updating flag is left as it was.
            if (httpService == null || url == null) {
                UpdateManager.reportError(ERROR_DOWNLOAD, "没有可用的下载服务");
                return;
            }
            // The release's own folder wins, otherwise the configured save path; it is written
            // back so the installer later gets the folder the file was saved in.
            String dir = updateEntity.getDownloadEntity().getCacheDir() != null
                    ? updateEntity.getDownloadEntity().getCacheDir() : UpdateManager.getSavePath();
            updateEntity.getDownloadEntity().setCacheDir(dir);
            // Marking the update as running also clears an earlier cancel, so only a cancel made
            // during this download stops the install.
            ApkDownloader.get().setUpdating(true);
            Logger.log("开始下载: " + url);
            httpService.download(url, dir, DownloadAppUtils.getApkTempFileName(updateEntity.getVersionName()),
                    new IUpdateHttpService.ProgressListener() {
                        @Override
                        public void onProgress(float progress, long total) {
                            if (listener != null) {
                                listener.onProgress(progress, total);
                            }
                        }

                        @Override
                        public void onCompleted(File file) {
                            // Updating is cleared before the cancel check, so a canceled download
                            // still ends the update state; it just is not installed.
                            ApkDownloader.get().setUpdating(false);
                            if (UpdateManager.isCanceled()) {
                                return;
                            }
                            // A listener returning true from onCompleted asks for the install;
                            // false means it handles the file itself.
                            if (listener == null || listener.onCompleted(file)) {
                                UpdateManager.installApk(DownloadService.this, file, updateEntity.getDownloadEntity());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ApkDownloader.get().setUpdating(false);
                            if (listener != null) {
                                listener.onError(throwable);
                            }
                            // The listener hears the error first, then the failure goes to
                            // UpdateManager with the code ERROR_DOWNLOAD.
                            UpdateManager.reportError(ERROR_DOWNLOAD, throwable.getMessage());
                        }
                    });
        }
    }
}
