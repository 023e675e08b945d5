/*
 * Stand-in for the Bugly crash reporter, a reporting service that sends crashes to its maker's
 * servers, which are not here. It keeps the exceptions it is given in memory and installs no
 * crash handler of its own; only the members the app calls are here.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashReport {
    private static final List<Throwable> REPORTED = new CopyOnWriteArrayList<>();
    private static String appId;

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
    }

    public static void postCatchedException(Throwable e) {
        if (appId != null) {
            REPORTED.add(e);
        }
    }
}
