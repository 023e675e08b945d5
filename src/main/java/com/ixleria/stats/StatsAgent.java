/*
 * Entry point of the usage statistics. init makes the stats folders, keeps the last session's file
 * for upload under a dated name, lets EventTracker record, starts StatsService with this device's
 * header and UploadService for the files left from earlier sessions. The file being written is
 * named after the channel, which UploadService skips.
 */
package com.ixleria.stats;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ixleria.stats.entity.Header;
import com.ixleria.stats.file.Clock;
import com.ixleria.stats.file.DeviceInfo;
import com.ixleria.stats.upload.UploadService;

import java.io.File;

public class StatsAgent {

    public static void init(Context context, String channel) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        StatsConfig.cacheDir = new File(app.getFilesDir(), "stats");
        StatsConfig.logDir = new File(app.getCacheDir(), "stats_upload");
        StatsConfig.cacheDir.mkdirs();
        StatsConfig.logDir.mkdirs();
        StatsConfig.channel = channel;
        StatsConfig.fileName = channel;
        File last = new File(StatsConfig.cacheDir, channel);
        if (last.length() > 0) {
            last.renameTo(new File(StatsConfig.cacheDir, channel + "_" + last.lastModified()));
        }
        EventTracker.init(app);

        Intent stats = new Intent(app, StatsService.class);
        stats.putExtra("header", buildHeader(app));
        app.startService(stats);
        app.startService(new Intent(app, UploadService.class));
    }

    public static void onEvent(String id) {
        EventTracker.trackEvent(id);
    }

    private static Header buildHeader(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            // an unknown version stays empty
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Header header = new Header("1.0", Clock.currentMillis(), context.getPackageName(), version, "android",
                Build.MANUFACTURER, DeviceInfo.getDeviceId(context), Build.VERSION.RELEASE,
                dm.widthPixels + "*" + dm.heightPixels, "", "");
        header.setApp_id(context.getPackageName());
        return header;
    }
}
