/*
 * Writes debug and error lines to the Android log under one tag. Each line is prefixed with the
 * calling thread, file, method and line number. Nothing is logged while enabled is false.
 */
package com.dramevel.log;

import android.util.Log;

public class DebugLog {
    private static String tag = "APP-LOG";
    public static boolean enabled = true;
    public static boolean forceLog = false;

    public static void info(String msg) {
        if (enabled) {
            String tID = Thread.currentThread().getName();
            // The Throwable captures the current stack, a cost paid on every logged message.
            Throwable ex = new Throwable();
            StackTraceElement[] stackElement = ex.getStackTrace();
            // Index 0 is this method itself, so index 1 is the caller whose location is logged.
            StackTraceElement e = stackElement[1];
            String file = e.getFileName();
            String method = e.getMethodName();
            int line = e.getLineNumber();
            String log = String.format("[%s][%s][%s]%s[%s]", tID, file, method, line, msg);
            Log.d(tag, log);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            String tID = Thread.currentThread().getName();
            Throwable ex = new Throwable();
            StackTraceElement[] stackElement = ex.getStackTrace();
            // This is the same caller lookup as info, and only the log level differs.
            StackTraceElement e = stackElement[1];
            String file = e.getFileName();
            String method = e.getMethodName();
            int line = e.getLineNumber();
            String log = String.format("[%s][%s][%s]%s[%s]", tID, file, method, line, msg);
            Log.e(tag, log);
        }
    }
}
