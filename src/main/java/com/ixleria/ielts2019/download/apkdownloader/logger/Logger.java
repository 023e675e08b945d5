package com.ixleria.ielts2019.download.apkdownloader.logger;

import com.ixleria.ielts2019.download.apkdownloader.ApkDownloader;

/**
 * The update's log: written only while the downloader is in debug mode.
 */
public final class Logger {

    private static final String TAG = "ApkDownloader";

    public static void log(String message) {
        if (ApkDownloader.get().isDebug()) {
            com.ixleria.ielts2019.utils.function.Logger.logDebug(TAG, message);
        }
    }
}
