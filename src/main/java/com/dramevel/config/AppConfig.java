/*
 * Holds the service endpoints and the logging switch as public mutable statics. The first access
 * to any of these fields loads the class, which also runs the XYVodSDK setup in the static block.
 */
package com.dramevel.config;

import com.onething.xyvod.XYVodSDK;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AppConfig {
    public static String dqsUrl="https://dqs.edu-media.example:65500/";
    public static String downloadUrl="http://download.edu-media.example/";
    public static String vodUrl = "http://v.edu-media.example/";
    public static String strategyUrl = "https://ds.edu-media.example/download-strategy/";
    public static boolean logEnabled = true;
    public static String logUrl = "http://logsvr.edu-media.example/log/storage";

    static {
        AppMethodBeat.i(25411);
        XYVodSDK.a();
        XYVodSDK.setLogEnable(0);
        AppMethodBeat.o(25411);
    }
}
