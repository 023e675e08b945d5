/*
 * The app-update settings and state, one per process: the http service that fetches an apk, the
 * dispatcher that runs an update (through DownloadService by default), where apks are saved,
 * the installer and the failure listeners. IeltsApp sets it up with the builder calls and init.
 */
package com.ixleria.ielts2019.download.apkdownloader;

import android.app.Application;

import com.ixleria.ielts2019.download.apkdownloader.handler.impl.ApkInstaller;
import com.ixleria.ielts2019.download.apkdownloader.handler.impl.UpdateErrorListener;
import com.ixleria.ielts2019.download.apkdownloader.listener.UpdateCallback;
import com.ixleria.ielts2019.download.apkdownloader.proxy.IUpdateHttpService;
import com.ixleria.ielts2019.download.apkdownloader.proxy.UpdateDispatcher;
import com.ixleria.ielts2019.download.apkdownloader.proxy.binding.BoundUpdateDispatcher;
import com.ixleria.ielts2019.download.apkdownloader.utils.DownloadAppUtils;

import java.util.Map;
import java.util.TreeMap;

public final class ApkDownloader {

    private static final ApkDownloader INSTANCE = new ApkDownloader();

    Application context;
    final Map<String, Object> params = new TreeMap<>();
    IUpdateHttpService httpService;
    UpdateDispatcher updateProxy = new BoundUpdateDispatcher();
    ApkInstaller apkInstaller;
    UpdateErrorListener updateErrorListener;
    public UpdateCallback onUpdateFailureListener;
    String savePath;
    boolean updating;
    boolean canceled;
    boolean silent;
    private boolean debug;
    private boolean wifiOnly;
    private boolean get;
    private boolean autoMode;

    public static ApkDownloader get() {
        return INSTANCE;
    }

    public ApkDownloader debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public ApkDownloader isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public ApkDownloader isGet(boolean get) {
        this.get = get;
        return this;
    }

    public ApkDownloader isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public ApkDownloader setOnUpdateFailureListener(UpdateCallback listener) {
        this.onUpdateFailureListener = listener;
        return this;
    }

    public ApkDownloader setIUpdateHttpService(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    /** Keeps the application and saves apks in its cache folder "update". */
    public void init(Application application) {
        context = application;
        savePath = DownloadAppUtils.getCacheFilePath(application, "update");
    }

    public Application getContext() {
        return context;
    }

    /** Marks an update as running or done; a new one clears the canceled flag. */
    public void setUpdating(boolean updating) {
        this.updating = updating;
        if (updating) {
            canceled = false;
        }
    }

    public void cancel() {
        canceled = true;
    }
}
