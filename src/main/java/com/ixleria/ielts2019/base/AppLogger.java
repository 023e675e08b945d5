/*
 * Thin wrapper that sends debug and error messages to Klog, plus shared tag names for grouping log
 * entries by feature.
 */
package com.ixleria.ielts2019.base;

import com.tencent.mars.xlog.Klog;

public class AppLogger {

    /**
     * These tags are public, non-final statics, so any caller can reassign them.
     */
    public static String LEARN_RECORD_TAG ="XLOG_LEARN_RECORD_TAG";
    public static String KOUYU_TAG ="XLOG_KOUYU_TAG";
    public static String EEO_TAG ="XLOG_EEO_TAG";
    public static String UPDATE_VERSION_TAG ="XLOG_UPDATE_VERSION_TAG";
    public static String PLAYER_TAG ="XLOG_PLAYER_TAG";
    public static String DOWNLOAD_VIDEO_TAG ="XLOG_DOWNLOAD_VIDEO_TAG";
    public static String DATABASE_TAG ="XLOG_DATABASE_TAG";

    public static void debug(String tag,String msg){
        Klog.d(tag, msg);
    }
    public static void  error(String tag,String msg){
        Klog.e(tag, msg);
    }
}
