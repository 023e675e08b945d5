/*
 * Writes the stack trace of an uncaught exception to a crash file in the log directory, then hands
 * the exception on to the handler that was installed before.
 */
package com.tencent.mars.xlog;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private String logDir;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context, String logDir) {
        this.logDir = logDir;
        // The handler before the first init is kept: one installed later on top of this one
        // hands back to it, and taking that as the previous handler would loop.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            if (previous == null) {
                previous = Thread.getDefaultUncaughtExceptionHandler();
            }
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (logDir != null) {
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            File file = new File(logDir, "crash_" + time + ".log");
            file.getParentFile().mkdirs();
            try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
                writer.println("thread: " + thread.getName());
                ex.printStackTrace(writer);
            } catch (Exception ignored) {
                // the crash still goes on to the previous handler
            }
        }
        Log.appenderClose();
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
