/*
 * Turns an integer into text padded with leading zeros to at least three digits, for example 7 to
 * "007" and 42 to "042".
 */
package com.dramevel.koo_main.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class KooStringUtils {
    public static String int2Str(int i) {
        // Every return path calls AppMethodBeat.o with the same id passed to AppMethodBeat.i, so
        // the entry and exit calls stay paired.
        AppMethodBeat.i(33129);
        // Negative numbers also take this branch, so -5 becomes "00-5".
        if (i <= 9) {
            String str = "00"+i;
            AppMethodBeat.o(33129);
            return str;
        }
        if (i <= 99) {
            String str = "0"+i;
            AppMethodBeat.o(33129);
            return str;
        }
        if (i <= 999) {
            String str = i+"";
            AppMethodBeat.o(33129);
            return str;
        }
        // Values from 100 upward get no padding, so 1234 stays "1234".
        String str = i+"";
        AppMethodBeat.o(33129);
        return str;
    }
}
