/*
 * Turns encoded parameter strings back into plain values. decodeNumber trims fixed character
 * counts around a Base64 payload, reads a hexadecimal slice of the decoded text and divides it by
 * 16, while shiftDecode subtracts an offset from every decoded byte; both use Base64Codec.
 */
package com.dramevel.koo_core.param;

import com.dramevel.koo_core.codec.Base64Codec;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CipherUtil {

    public static String decryptValue(String param) throws Exception {
        AppMethodBeat.i(39168);
        // Here suffixLen is 6 and prefixLen is 4, following decodeNumber's parameter order.
        String result = decodeNumber(param, 6, 4);
        AppMethodBeat.o(39168);
        return result;
    }

    /**
     * 去掉首 1 位和末 3 位后 Base64 解码，再去掉前 prefixLen 位和后 suffixLen 位，
     * 按十六进制解析后除以 16 得到数字字符串
     */
    public static String decodeNumber(String numberString, int suffixLen, int prefixLen) throws Exception {
        AppMethodBeat.i(39169);
        if (numberString == null || numberString.trim().equals("")) {
            AppMethodBeat.o(39169);
            return numberString;
        }

        try {
            // Strings shorter than 10 characters come back unchanged rather than decoded.
            if (numberString.length() < 10) {
                AppMethodBeat.o(39169);
                return numberString;
            }
            String maybe = Base64Codec.decodeToString(numberString.substring(1, numberString.length() - 3));

            // Example: a slice of "1F4" parses to 500 and the integer division below gives "31";
            // an empty, out-of-range or non-hex slice throws, and the catch closes the trace and
            // rethrows.
            int decoded = Integer.parseInt(maybe.substring(prefixLen, (maybe.length() - suffixLen)), 16);
            String result = String.valueOf(decoded / 16);
            AppMethodBeat.o(39169);
            return result;
        } catch (Exception e) {
            AppMethodBeat.o(39169);
            throw e;
        }
    }


    /**
     * Base64 解码后每个字节减去 shiftBase，失败时返回 null
     */
    public static String shiftDecode(String srcString, int shiftBase) {
        AppMethodBeat.i(39170);
        try {

            byte[] srcBytes = Base64Codec.decodeToBytes(srcString);
            if (srcBytes == null) {
                AppMethodBeat.o(39170);
                return null;
            }
            byte[] decodeBytes = new byte[srcBytes.length];

            int cur = 0;
            if (srcBytes != null && srcBytes.length > 0) {
                for (byte b : srcBytes) {
                    // The subtraction wraps within a byte, so byte 3 with shiftBase 5 becomes -2.
                    decodeBytes[cur] = (byte) (b - shiftBase);
                    cur++;
                }
                String result = new String(decodeBytes);
                AppMethodBeat.o(39170);
                return result;
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(39170);
        return null;
    }


}
