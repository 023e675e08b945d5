/*
 * Sends each log call straight to Android's Log at the matching priority, without buffering or
 * formatting; the single shared INSTANCE is used for logcat output.
 */
package com.tencent.open.log;

import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class LogcatPrinter extends BaseLogger {

    public static final LogcatPrinter INSTANCE;

    static {
        AppMethodBeat.i(21513);
        INSTANCE = new LogcatPrinter();
        AppMethodBeat.o(21513);
    }

    @Override
    protected void println(int level, Thread thread, long timeMillis, String tagName, String msg, Throwable thr) {
        AppMethodBeat.i(21512);
        // Levels are single bits from 1 to 32. Both 16 and 32 go to Log.e, and any other value,
        // including combined bits, is silently dropped.
        switch (level) {
            case 1:
                Log.v(tagName, msg, thr);
                break;
            case 2:
                Log.d(tagName, msg, thr);
                break;
            case 4:
                Log.i(tagName, msg, thr);
                break;
            case 8:
                Log.w(tagName, msg, thr);
                break;
            case 16:
                Log.e(tagName, msg, thr);
                break;
            case 32:
                Log.e(tagName, msg, thr);
                break;
            default:
                break;
        }
        AppMethodBeat.o(21512);
    }
}
