/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, which the download code uses
 * for preference keys and file names.
 */
package com.dramevel.chat.voicemodule.util;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String pwd) {
        AppMethodBeat.i(40579);
        // Null or empty input yields "" rather than a hash.
        if(TextUtils.isEmpty(pwd)){
            AppMethodBeat.o(40579);
            return "";
        }
        byte[] digest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            digest = messageDigest.digest(pwd.getBytes());
            String result = "";
            for (byte b :
                    digest) {
                // Masking with 0xff maps a negative byte into 0-255, and a one-digit result is
                // zero-padded (10 gives "0a"), so 16 bytes always make 32 characters.
                int a = b & 0xff;
                String s = Integer.toHexString(a);
                if (s.length() == 1) {
                    result += "0";
                }
                result += s;
            }
            AppMethodBeat.o(40579);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(40579);
        // Reached only when MD5 is unavailable; it returns "" as for empty input.
        return "";
    }
}
