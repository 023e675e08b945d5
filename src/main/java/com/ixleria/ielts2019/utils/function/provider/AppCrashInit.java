/*
 * Crash reporting and hot-patch setup. Reports go to Bugly once it is started; Tinker is installed
 * through the application-like that Tinker created.
 */
package com.ixleria.ielts2019.utils.function.provider;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

public class AppCrashInit {

    private static final String BUGLY_APP_ID = "ielts2019";
    private static boolean started;

    public static void initBugly(Application application) {
        CrashReport.initCrashReport(application, BUGLY_APP_ID, false);
        started = true;
    }

    public static void initBuglyLive(Context context) {
        CrashReport.initCrashReport(context, BUGLY_APP_ID, false);
        started = true;
    }

    public static void installTinker(ApplicationLike applicationLike) {
        TinkerInstaller.install(applicationLike);
    }

    public static void reportException(Throwable e) {
        if (started) {
            CrashReport.postCatchedException(e);
        }
    }
}
