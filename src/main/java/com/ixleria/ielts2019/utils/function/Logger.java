/*
 * Thin static facade that forwards tagged messages to Klog at verbose, debug, info, warn and error
 * levels and closes its appender; the public tag strings let callers group log output by feature.
 */
package com.ixleria.ielts2019.utils.function;

import com.tencent.mars.xlog.Klog;
import com.tencent.mars.xlog.KlogUploadSpec;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class Logger {

    /**
     * These tags are public non-final statics, so any caller can reassign one and change the tag
     * used by every later log call that reads it.
     */
    public static String learnRecordTag = "XLOG_LEARN_RECORD_TAG";
    public static String kouyuTag = "XLOG_KOUYU_TAG";
    public static String eeoTag = "XLOG_EEO_TAG";
    public static String updateVersionTag = "XLOG_UPDATE_VERSION_TAG";
    public static String playerTag = "XLOG_PLAYER_TAG";
    public static String downloadVideoTag = "XLOG_DOWNLOAD_VIDEO_TAG";
    public static String databaseTag = "XLOG_DATABASE_TAG";
    public static String TAG = "XLOG_IELTS_TAG";


    public static void initLog() {

    }

    public static void logVerbose(String tag, String msg){
        AppMethodBeat.i(56001);
        Klog.v(tag, msg);
        AppMethodBeat.o(56001);
    }

    public static void logDebug(String tag, String msg){
        AppMethodBeat.i(56002);
        Klog.d(tag, msg);
        AppMethodBeat.o(56002);
    }

    public static void logInfo(String tag, String msg){
        AppMethodBeat.i(56003);
        Klog.i(tag, msg);
        AppMethodBeat.o(56003);
    }

    public static void logWarn(String tag, String msg){
        AppMethodBeat.i(56004);
        Klog.w(tag, msg);
        AppMethodBeat.o(56004);
    }

    public static void logError(String tag, String msg){
        AppMethodBeat.i(56005);
        Klog.e(tag, msg);
        AppMethodBeat.o(56005);
    }

    /**
     * Wraps Klog.appenderClose between the same tracing calls as the log methods; unlike them it
     * takes no tag or message.
     */
    public static void closeAppender(){
        AppMethodBeat.i(56006);
        Klog.appenderClose();
        AppMethodBeat.o(56006);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void log(String tag, String msg) {
        logInfo(tag, msg);
    }

    /**
     * A pushed log command asks for this device's log files to be uploaded.
     */
    public static void handlePushCommand() {
        KlogUploadSpec.getInstance().setSid(SessionUtils.getSid());
        Klog.getInstance().upLoadLog();
    }
}
