/*
 * Gives static access to the ApkDownloader singleton for the app-update flow. The getters read its
 * shared params, http service, dispatcher, save path and updating, canceled and silent flags,
 * while installApk and reportError route work to its installer and error listener. The installer
 * and error listener are created on first use when none was set, so callers need not register them
 * before installing or reporting. installApk tries the install and, on success, notifies the
 * installer; otherwise it reports an error.
 */
package com.ixleria.ielts2019.download.apkdownloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixleria.ielts2019.download.apkdownloader.handler.impl.ApkInstaller;
import com.ixleria.ielts2019.download.apkdownloader.handler.impl.UpdateErrorListener;
import com.ixleria.ielts2019.download.apkdownloader.logger.Logger;
import com.ixleria.ielts2019.download.apkdownloader.entity.DownloadEntity;
import com.ixleria.ielts2019.download.apkdownloader.entity.UpdateError;
import com.ixleria.ielts2019.download.apkdownloader.proxy.IUpdateHttpService;
import com.ixleria.ielts2019.download.apkdownloader.proxy.UpdateDispatcher;
import com.ixleria.ielts2019.download.apkdownloader.utils.DownloadAppUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.Map;

/**
 * 版本更新功能管理类.
 */
public final class UpdateManager {

    /**
     * 获得网络请求参数的集合.
     */
    public static Map<String, Object> getParams() {
        AppMethodBeat.i(56273);
        // Returns the singleton's own map, so changes made by callers are seen by everything else
        // reading ApkDownloader.get().params.
        Map<String, Object> params = ApkDownloader.get().params;
        AppMethodBeat.o(56273);
        return params;
    }

    /**
     * 获得网络请求Service.
     */
    public static IUpdateHttpService getHttpService() {
        AppMethodBeat.i(56274);
        IUpdateHttpService httpService = ApkDownloader.get().httpService;
        AppMethodBeat.o(56274);
        return httpService;
    }

    public static UpdateDispatcher getProxy() {
        AppMethodBeat.i(56275);
        UpdateDispatcher updateProxy = ApkDownloader.get().updateProxy;
        AppMethodBeat.o(56275);
        return updateProxy;
    }

    /**
     * 是否正在更新.
     */
    public static boolean isUpdating() {
        AppMethodBeat.i(56276);
        // Read fresh from the singleton on every call, not cached here.
        boolean updating = ApkDownloader.get().updating;
        AppMethodBeat.o(56276);
        return updating;
    }

    public static boolean isCanceled() {
        AppMethodBeat.i(56277);
        boolean canceled = ApkDownloader.get().canceled;
        AppMethodBeat.o(56277);
        return canceled;
    }

    public static boolean isSilent() {
        AppMethodBeat.i(56278);
        boolean silent = ApkDownloader.get().silent;
        AppMethodBeat.o(56278);
        return silent;
    }

    /**
     * 获取保存路径.
     */
    public static String getSavePath() {
        AppMethodBeat.i(56279);
        String savePath = ApkDownloader.get().savePath;
        AppMethodBeat.o(56279);
        return savePath;
    }

    /**
     * 安装.
     */
    public static void installApk(@NonNull Context context, @NonNull File apkFile, @NonNull DownloadEntity downloadEntity) {
        AppMethodBeat.i(56280);
        Logger.log("开始安装apk文件, 文件路径:" + apkFile.getAbsolutePath() + ", 下载信息:" + DownloadAppUtils.toJson(downloadEntity));
        // Success is decided by the installer's install return value; only then is
        // onInstallSuccess called.
        if (tryInstall(context, apkFile, downloadEntity)) {
            notifyInstallSuccess();
        } else {
            // 安装失败的错误码
            reportError(5000);
        }
        AppMethodBeat.o(56280);
    }

    private static boolean tryInstall(Context context, File apkFile, DownloadEntity downloadEntity) {
        AppMethodBeat.i(56281);
        // Falls back to a default ApkInstaller when none was configured and keeps it on the
        // singleton for later calls.
        if (null == ApkDownloader.get().apkInstaller) {
            ApkDownloader.get().apkInstaller = new ApkInstaller();
        }
        boolean installed = ApkDownloader.get().apkInstaller.install(context, apkFile, downloadEntity);
        AppMethodBeat.o(56281);
        return installed;
    }

    private static void notifyInstallSuccess() {
        AppMethodBeat.i(56282);
        // Same fallback as tryInstall, so this method also works on its own.
        if (null == ApkDownloader.get().apkInstaller) {
            ApkDownloader.get().apkInstaller = new ApkInstaller();
        }
        ApkDownloader.get().apkInstaller.onInstallSuccess();
        AppMethodBeat.o(56282);
    }

    /**
     * 抛出更新错误.
     */
    public static void reportError(int code) {
        AppMethodBeat.i(56283);
        // Both int overloads wrap the code in an UpdateError and funnel into the UpdateError
        // overload, so there is one delivery path.
        reportError(new UpdateError(code));
        AppMethodBeat.o(56283);
    }

    /**
     * 抛出更新错误.
     */
    public static void reportError(int code, String msg) {
        AppMethodBeat.i(56284);
        reportError(new UpdateError(code, msg));
        AppMethodBeat.o(56284);
    }

    /**
     * 抛出更新错误.
     */
    public static void reportError(@NonNull UpdateError error) {
        AppMethodBeat.i(56285);
        // A default UpdateErrorListener is stored on the first report when none was set, so
        // onError always has a receiver.
        if (null == ApkDownloader.get().updateErrorListener) {
            ApkDownloader.get().updateErrorListener = new UpdateErrorListener();
        }
        ApkDownloader.get().updateErrorListener.onError(error);
        AppMethodBeat.o(56285);
    }
}
