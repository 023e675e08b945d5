/*
 * Returns the current wall-clock time in milliseconds from System.currentTimeMillis, wrapped in
 * Matrix trace calls.
 */
package com.ixleria.stats.file;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Clock {

    public static long currentMillis(){
        AppMethodBeat.i(25309);
        long currentTimeMillis = System.currentTimeMillis();
        AppMethodBeat.o(25309);
        return currentTimeMillis;
    }
}
