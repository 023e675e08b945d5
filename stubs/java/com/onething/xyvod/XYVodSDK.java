/*
 * Stand-in for the Xunlei P2P video-on-demand accelerator, which no registry serves. Without the
 * accelerator a url is played from its own address, so a() hands each url back unchanged.
 */
package com.onething.xyvod;

public class XYVodSDK {
    private static int logLevel;

    public static int a() {
        return 0;
    }

    public static String a(String url, int mode) {
        return url;
    }

    public static void setLogEnable(int level) {
        logLevel = level;
    }
}
