/*
 * Writes debug lines to Logcat under one tag while enabled is set, prefixing each with the calling
 * thread, file, method and line.
 */
package com.dramevel.downloadcommon.utils;

import android.util.Log;

public class DebugLog {

    private static String TAG = "KOO-LOG";

    public static boolean enabled = true;
    public static boolean traceEnabled = false;

    public static void log(String message) {
        if (enabled) {
            String threadName = Thread.currentThread().getName();
            StackTraceElement[] stack = (new Throwable()).getStackTrace();
            // Index 0 is log itself, so index 1 is the method that called log.
            StackTraceElement ste = stack[1];
            String fileName = ste.getFileName();
            String methodName = ste.getMethodName();
            int lineNumber = ste.getLineNumber();
            String fullMessage = String.format(
                    (new StringBuilder("[%s][%s][%s]")).append("%s").append("[%s]").toString(),
                    new Object[] {
                            threadName, fileName, methodName, Integer.valueOf(lineNumber), message
                    });
            Log.d(TAG, fullMessage);
        }
    }
}
