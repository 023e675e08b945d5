/*
 * Opens the system package installer on a downloaded apk. install builds a view intent carrying
 * the file's uri and the apk mime type, starts it, and reports with its boolean whether the
 * installer screen could be opened; onInstallSuccess only writes a log line.
 */
package com.ixleria.ielts2019.download.apkdownloader.handler.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.ixleria.ielts2019.download.apkdownloader.entity.DownloadEntity;
import com.ixleria.ielts2019.download.apkdownloader.logger.Logger;
import com.ixleria.ielts2019.utils.function.provider.FileUriUtil;

import java.io.File;

/**
 * Hands a downloaded apk to the system installer.
 */
public class ApkInstaller {

    public boolean install(Context context, File apk, DownloadEntity entity) {
        // A null file, a path that does not exist or a directory gives false before any intent is
        // built.
        if (apk == null || !apk.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUriUtil.getFileUri(context, apk), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may be a Service (DownloadService passes itself),
        // which has no task to start an activity in; the read grant lets the installer open the
        // uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void onInstallSuccess() {
        Logger.log("安装程序已打开");
    }
}
