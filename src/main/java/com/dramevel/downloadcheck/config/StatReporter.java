/*
 * Configures JsonLogger once per process with uploading and local saving switched on, then sends
 * download status entries through it.
 */
package com.dramevel.downloadcheck.config;

import android.content.Context;

import com.dramevel.downloadcommon.log.JsonLogger;

public class StatReporter {
    private static String userAgent = "";
    private static String channel = "";
    private static String appVersion = "";
    private static String deviceId = "";
    private static String token = "";
    public static boolean initialized;

    public static void init(Context context, String appKey) {
        // The static flag turns later calls into no-ops, so the first context and app key passed
        // in are the ones used.
        if (initialized) return;
        JsonLogger.createBuilder(context,  appKey)
                .setDebug(false)
                .setUpload(true)
                .setSaveLocal(true)
                .setUploadPolicy(5, 1)
                .commit();
        initialized = true;
    }

    public static void reportStatus(String status, String content, String attachData) {
        JsonLogger.createInfoBuilder()
                .setContent(content + status)
                .setLevel(5)
                .setSource("android GKdownload_V2.0.26")
                .setExtra(attachData)
                .commit();
    }

}
