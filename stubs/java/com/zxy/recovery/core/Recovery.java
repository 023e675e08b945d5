/*
 * Stand-in for the crash-recovery library: after an uncaught exception it reopens the main page
 * (when enabled and not silent) and then hands the exception on to the previous handler.
 */
package com.zxy.recovery.core;

import android.content.Context;
import android.content.Intent;

public final class Recovery {

    public enum SilentMode {
        RESTART, RECOVER_ACTIVITY_STACK, RECOVER_TOP_ACTIVITY
    }

    private static final Recovery INSTANCE = new Recovery();

    private boolean debug;
    private boolean recoverInBackground;
    private boolean recoverEnabled;
    private boolean silent;
    private SilentMode silentMode;
    private Class<?> mainPage;

    private Recovery() {
    }

    public static Recovery getInstance() {
        return INSTANCE;
    }

    public Recovery debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Recovery recoverInBackground(boolean recoverInBackground) {
        this.recoverInBackground = recoverInBackground;
        return this;
    }

    public Recovery mainPage(Class<?> mainPage) {
        this.mainPage = mainPage;
        return this;
    }

    public Recovery recoverEnabled(boolean recoverEnabled) {
        this.recoverEnabled = recoverEnabled;
        return this;
    }

    public Recovery silent(boolean silent, SilentMode mode) {
        this.silent = silent;
        this.silentMode = mode;
        return this;
    }

    public void init(final Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                // Unlike the library, which shows its recovery screen or, when silent, restores by
                // silentMode, this only restarts mainPage and does nothing when silent; debug and
                // recoverInBackground change nothing.
                if (recoverEnabled && !silent && mainPage != null) {
                    Intent intent = new Intent(app, mainPage);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    app.startActivity(intent);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
