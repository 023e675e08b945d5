/*
 * Small string helpers: a blank check that treats null and whitespace-only text alike, a parser
 * for pipe-separated key_value pairs, and a URL helper that adds one trailing slash, relying on
 * isBlank to pass null or blank input through unchanged.
 */
package com.dramevel.koo_core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class StrUtils {
    /**
     * 字符串是否为空或者空串
     *
     * @param str
     * @return
     */
    public static boolean isBlank(String str) {
        AppMethodBeat.i(39199);
        if (str == null || "".equals(str.trim())) {
            AppMethodBeat.o(39199);
            return true;
        }
        AppMethodBeat.o(39199);
        return false;
    }

    /**
     * 解析 "key_value|key_value" 格式的字符串
     */
    public static Map<String, Integer> parseKeyValues(String source) {
        AppMethodBeat.i(39200);
        if (source == null || "".equals(source.trim())) {
            AppMethodBeat.o(39200);
            return null;
        }
        Map<String, Integer> result = new HashMap<String, Integer>();
        String[] results = source.split("\\|");
        if (results != null) {
            for (int i = 0; i < results.length; i++) {
                // Each pair is split on every underscore, so "a_1|b_2_x|c" maps a to 1 and b to 2
                // and skips c; a non-numeric value makes parseInt throw, and a repeated key keeps
                // its last value.
                String[] pair = results[i].split("_");
                if (pair != null && pair.length >= 2) {
                    result.put(pair[0], Integer.parseInt(pair[1]));
                }
            }
        }
        AppMethodBeat.o(39200);
        return result;
    }

    public static String ensureTrailingSlash(String url) {
        AppMethodBeat.i(39201);
        if (isBlank(url)) {
            AppMethodBeat.o(39201);
            return url;
        }
        String result = url;
        if (!url.endsWith("/")) {
            result = url + "/";
        }
        AppMethodBeat.o(39201);
        return result;
    }
}
