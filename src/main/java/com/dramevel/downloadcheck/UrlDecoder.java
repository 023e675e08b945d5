/*
 * Turns an encoded string into a decimal number string. decodeUrl applies decodeWithOffsets with
 * fixed trims: it Base64-decodes an inner slice, parses what remains as hex and divides it by 16.
 * Blank input or input under 10 characters comes back unchanged, and failures propagate to the
 * caller.
 */
package com.dramevel.downloadcheck;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class UrlDecoder {

    public static String decodeUrl(String content) throws Exception {
        AppMethodBeat.i(25449);
        String r = decodeWithOffsets(content, 6, 4);
        AppMethodBeat.o(25449);
        return r;
    }

    public static String decodeWithOffsets(String content, int tailOff, int headOff) throws Exception {
        AppMethodBeat.i(25450);
        if (content == null || content.trim().equals("")) {
            AppMethodBeat.o(25450);
            return content;
        }
        if (content.length() < 10) {
            AppMethodBeat.o(25450);
            return content;
        }

        try {
            // Example of the trims: if the decoded text is 12 characters long, decodeUrl keeps
            // characters 4 and 5. A kept a0 is hex 160, returned as 10 after integer division.
            String sub1 = content.substring(1, content.length() - 3);
            String sub2 = Base64Util.decodeBase64(sub1);
            String sub3 = sub2.substring(headOff, sub2.length() - tailOff);
            Integer val = Integer.parseInt(sub3, 16) / 16;
            String result = String.valueOf(val);
            AppMethodBeat.o(25450);
            return result;
        } catch (Exception e) {
            AppMethodBeat.o(25450);
            throw e;
        }
    }
}
