/*
 * Holds process-wide logging settings in one lazily created instance and starts logging from them.
 * Callers set the context, level, directory and name prefix through chained setters, then call
 * init. That opens Xlog with these settings and installs an Xlog as the Log backend; when a
 * context is set, it first registers activity lifecycle logging and the crash handler. The static
 * v, d, i, w, e and appenderClose methods pass straight to Log. Each method body is wrapped in
 * AppMethodBeat enter and exit calls carrying a fixed id.
 */
package com.tencent.mars.xlog;

import android.app.Application;
import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Klog {
    /**
     * Levels run from 0 (verbose) to 4 (error). initXlog compares the level with 2 to decide
     * whether console output is on.
     */
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_WARNING = 3;
    private Context context;
    private int level;
    private String logDir;
    private String namePrefix;

    /**
     * The instance is created only when getInstance first reads it, and JVM class initialization
     * makes that happen once.
     */
    private static class KlogHolder {
        private static final Klog instance = new Klog();

        private KlogHolder() {
        }
    }

    public static Klog getInstance() {
        AppMethodBeat.i(10471);
        Klog klog = KlogHolder.instance;
        AppMethodBeat.o(10471);
        return klog;
    }

    public String getLogDir() {
        return this.logDir;
    }

    public String getNamePrefix() {
        return this.namePrefix;
    }

    public Context getContext() {
        return this.context;
    }

    public int getLevel() {
        return this.level;
    }

    public Klog level(int level) {
        this.level = level;
        return this;
    }

    public Klog logDir(String logDir) {
        this.logDir = logDir;
        return this;
    }

    public Klog namePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
        return this;
    }

    public Klog setContext(Context context) {
        this.context = context;
        return this;
    }

    public void init() {
        AppMethodBeat.i(10472);
        initXlog();
        AppMethodBeat.o(10472);
    }

    private void initXlog() {
        AppMethodBeat.i(10473);
        Context context = this.context;
        // With no context, lifecycle logging and crash handling are skipped, but Xlog is still
        // opened.
        if (context != null) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new MonitorActivityLifeCallback());
            CrashHandler.getInstance().init(this.context, this.logDir);
        }
        // This reads level, logDir and namePrefix at this moment, so setters called after init do
        // not reach it.
        Xlog.open(true, this.level, 0, "", this.logDir, this.namePrefix, "");
        // Console output is on only for levels 0 and 1. For example, level 2 gives 2 < 2, which is
        // false, so console output is off.
        Xlog.setConsoleLogOpen(this.level < 2);
        Log.setLogImp(new Xlog());
        AppMethodBeat.o(10473);
    }

    public void upLoadLog() {
        AppMethodBeat.i(10474);
        Util.upLoad();
        AppMethodBeat.o(10474);
    }

    public static void v(String tag, String msg) {
        AppMethodBeat.i(10475);
        Log.v(tag, msg);
        AppMethodBeat.o(10475);
    }

    public static void d(String tag, String msg) {
        AppMethodBeat.i(10476);
        Log.d(tag, msg);
        AppMethodBeat.o(10476);
    }

    public static void i(String tag, String msg) {
        AppMethodBeat.i(10477);
        Log.i(tag, msg);
        AppMethodBeat.o(10477);
    }

    public static void w(String tag, String msg) {
        AppMethodBeat.i(10478);
        Log.w(tag, msg);
        AppMethodBeat.o(10478);
    }

    public static void e(String tag, String msg) {
        AppMethodBeat.i(10479);
        Log.e(tag, msg);
        AppMethodBeat.o(10479);
    }

    public static void appenderClose() {
        AppMethodBeat.i(10480);
        Log.appenderClose();
        AppMethodBeat.o(10480);
    }
}
