/*
 * Writes a message to Android logcat under the tag "AppStats", but only when StatsConfig.logLevel
 * is 0 or 1.
 */
package com.ixleria.stats.file;

import android.util.Log;

import com.ixleria.stats.StatsConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Log统一管理类
 */
public class LogUtils {

    public static void info(String message) {
        AppMethodBeat.i(25301);
        if (StatsConfig.logLevel == 0 || StatsConfig.logLevel == 1){
            Log.i("AppStats", message);
        }
        AppMethodBeat.o(25301);
    }

}
