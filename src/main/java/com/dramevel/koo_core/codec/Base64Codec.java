/*
 * Wraps Android's Base64 decoder in two static helpers, one returning the raw bytes and one
 * turning them into a String, each bracketed by AppMethodBeat enter and exit calls under its own
 * id.
 */
package com.dramevel.koo_core.codec;

import android.util.Base64;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * @Description: Base64 解码方法
 */
public class Base64Codec {
    public Base64Codec() {

    }

    /**
     * 对字符串进行 Base64 解码，返回字符串（平台默认编码）
     *
     * @param str
     * @return
     */
    public static String decodeToString(String str) {
        AppMethodBeat.i(39160);
        // The input is encoded to bytes and the output decoded from bytes with the platform
        // default charset, and a null str throws before decoding starts.
        String result = new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
        AppMethodBeat.o(39160);
        return result;
    }

    /**
     * 对字符串进行 Base64 解码，返回字节数组
     *
     * @param str
     * @return
     */
    public static byte[] decodeToBytes(String str) {
        AppMethodBeat.i(39161);
        byte[] result = Base64.decode(str.getBytes(), Base64.DEFAULT);
        AppMethodBeat.o(39161);
        return result;
    }
}
