/*
 * Stand-in for the Tencent push SDK configuration: keeps the settings the app gives it in memory.
 */
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Each setter only stores its value in a static field for this process, and the Context argument
 * is ignored. XGPushManager reads accessId and accessKey from these fields.
 */
public class XGPushConfig {
    static long accessId;
    static String accessKey;
    static boolean debug;
    static boolean otherPush;
    static boolean huaweiDebug;
    static String miPushAppId;
    static String miPushAppKey;
    static String mzPushAppId;
    static String mzPushAppKey;

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void setHuaweiDebug(boolean enable) {
        huaweiDebug = enable;
    }

    public static void setAccessId(Context context, long id) {
        accessId = id;
    }

    public static void setAccessKey(Context context, String key) {
        accessKey = key;
    }

    public static void setMiPushAppId(Context context, String appId) {
        miPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        miPushAppKey = appKey;
    }

    public static void setMzPushAppId(Context context, String appId) {
        mzPushAppId = appId;
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        mzPushAppKey = appKey;
    }
}
