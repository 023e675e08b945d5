package com.dramevel.gkandroidsdkad;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ApiConfig {

    private static String baseUrl = "https://ad-api.example";
    
    public static String getGwListUrl() {
        AppMethodBeat.i(41041);
        // The path is appended to whatever baseUrl holds at call time, so setBaseUrl must run
        // before this is read.
        String str = baseUrl + "/x/v1/gwlist";
        AppMethodBeat.o(41041);
        return str;
    }

    public static void setBaseUrl(String str) {
        baseUrl = str;
    }
}
