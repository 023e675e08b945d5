/*
 * Holds a static, mutable base URL and appends "/x/v1/gwlist" to it, so setBaseUrl changes only
 * URLs built by later getGwListUrl calls.
 */
package com.dramevel.gkandroidsdkad;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ApiConfig {

    private static String baseUrl = "https://ad-api.example";
    
    public static String getGwListUrl() {
        AppMethodBeat.i(41041);
        String gwListUrl = baseUrl + "/x/v1/gwlist";
        AppMethodBeat.o(41041);
        return gwListUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
