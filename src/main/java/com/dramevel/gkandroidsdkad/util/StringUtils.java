/*
 * String helpers for hashing, decoding and image URLs. md5 returns the lowercase 32-character hex
 * MD5 digest of the string's UTF-8 bytes, base64Decode serves JsonParser's service-list parsing,
 * and buildImageUrl appends fixed query parameters.
 */
package com.dramevel.gkandroidsdkad.util;

import android.util.Base64;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    public static String md5(String string) {
        AppMethodBeat.i(41100);
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown as unchecked ones, with the trace bracket
            // closed first.
            RuntimeException runtimeException = new RuntimeException("NoSuchAlgorithmException", e);
            AppMethodBeat.o(41100);
            throw runtimeException;
        } catch (UnsupportedEncodingException e) {
            RuntimeException runtimeException = new RuntimeException("UnsupportedEncodingException", e);
            AppMethodBeat.o(41100);
            throw runtimeException;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 255 turns the signed byte into 0..255, so -1 gives ff, not ffffffff; toHexString
            // drops leading zeros, so values below 16 get one added, e.g. 0x0A becomes 0a and
            // every byte stays two characters.
            if ((b & 255) < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 255));
        }
        String md5Hex = hex.toString();
        AppMethodBeat.o(41100);
        return md5Hex;
    }

    public static String base64Decode(String base64) {
        AppMethodBeat.i(41101);
        // Both the input bytes and the decoded string use the platform
        // default charset, and malformed input throws IllegalArgumentException.
        String decodeStr = new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
        AppMethodBeat.o(41101);
        return decodeStr;
    }

    public static String buildImageUrl(String url, int w, int h) {
        AppMethodBeat.i(41102);
        // e.g. url a.jpg with w 100 and h 50 gives a.jpg?imageView2/2/w/100/h/50/q/80.
        String imageUrl = url + "?imageView2/2/w/" + w + "/h/" + h + "/q/80";
        AppMethodBeat.o(41102);
        return imageUrl;
    }

}
