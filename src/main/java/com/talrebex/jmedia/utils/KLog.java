/*
 * Writes logcat lines at info, debug or error level, each prefixed with the calling thread, source
 * file, method and line. All three methods share the global enable flag and the tag, and they do
 * nothing while mIsLogEnable is false.
 */
package com.talrebex.jmedia.utils;

import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class KLog {
    public static boolean mIsLogEnable = true;
    public static boolean mIsSaveDisk = false;

    private static String rootName = "APP-LOG";

    private static void init(String root) {
        rootName = root;
    }


    public static void i(String data) {
        AppMethodBeat.i(35891);
        if (mIsLogEnable) {
            String threadName = Thread.currentThread().getName();
            // Frame 0 is this logging method, so frame 1 is its caller; the stack walk happens
            // only when logging is enabled.
            StackTraceElement stack = new Throwable().getStackTrace()[1];
            // Example output: [main][Player.java][play]42[started]. The line number has no
            // brackets of its own.
            Log.i(rootName, String.format("[%s][%s][%s]%s[%s]", threadName, stack.getFileName(), stack.getMethodName(), stack.getLineNumber(), data));
        }
        AppMethodBeat.o(35891);
    }

    public static void d(String data) {
        AppMethodBeat.i(35892);
        if (mIsLogEnable) {
            String threadName = Thread.currentThread().getName();
            StackTraceElement stack = new Throwable().getStackTrace()[1];
            Log.d(rootName, String.format("[%s][%s][%s]%s[%s]", threadName, stack.getFileName(), stack.getMethodName(), stack.getLineNumber(), data));
        }
        AppMethodBeat.o(35892);
    }

    public static void e(String data) {
        AppMethodBeat.i(35893);
        if (mIsLogEnable) {
            String threadName = Thread.currentThread().getName();
            StackTraceElement stack = new Throwable().getStackTrace()[1];
            Log.e(rootName, String.format("[%s][%s][%s]%s[%s]", threadName, stack.getFileName(), stack.getMethodName(), stack.getLineNumber(), data));
        }
        AppMethodBeat.o(35893);
    }
}
