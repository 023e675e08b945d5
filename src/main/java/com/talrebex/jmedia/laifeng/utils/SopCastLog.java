/*
 * Log lines of the streaming code, under the tag each caller gives.
 */
package com.talrebex.jmedia.laifeng.utils;

import android.util.Log;

public class SopCastLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
