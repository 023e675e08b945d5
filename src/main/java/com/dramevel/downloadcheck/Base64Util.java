/*
 * Decodes Base64 text with Android's default flags into a platform-charset string; malformed input
 * throws IllegalArgumentException.
 */
package com.dramevel.downloadcheck;

import android.util.Base64;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Base64Util {

    public static String decodeBase64(String s) {
        AppMethodBeat.i(25426);
        String result = new String(Base64.decode(s.getBytes(), 0));
        AppMethodBeat.o(25426);
        return result;
    }

}
