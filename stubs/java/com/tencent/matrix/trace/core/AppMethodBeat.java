/*
 * Stand-in for the method tracer of Tencent Matrix, which no registry serves. The app calls i()
 * and o() at the entry and exit of its methods and at() when an activity gains focus; this
 * stand-in only counts the depth of those calls, which is all the app needs from it.
 */
package com.tencent.matrix.trace.core;

import android.app.Activity;

public class AppMethodBeat {
    private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);

    public static void i(int methodId) {
        DEPTH.get()[0]++;
    }

    public static void o(int methodId) {
        DEPTH.get()[0]--;
    }

    public static void at(Activity activity, boolean isFocus) {
    }
}
