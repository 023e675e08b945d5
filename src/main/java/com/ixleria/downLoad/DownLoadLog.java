/*
 * Wraps Klog for the download module and chooses the log level for each call.
 */
package com.ixleria.downLoad;

import com.tencent.mars.xlog.Klog;

public class DownLoadLog {

    /**
     * When true, debug and info messages are also written at error level, so every message from
     * this class goes through Klog.e.
     */
    public static boolean releaseMode = false;

    public static void debug(String tag, String text){
        if(releaseMode){
            Klog.e(tag, text);
        }else {
            Klog.d(tag, text);
        }
    }

    public static void info(String tag, String text){
        if(releaseMode){
            Klog.e(tag, text);
        }else {
            Klog.i(tag, text);
        }
    }

    public static void error(String tag, String text){
        Klog.e(tag, text);
    }
}
