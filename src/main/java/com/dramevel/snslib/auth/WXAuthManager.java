/*
 * Holds the WeChat app id that the WeChat entry activities register with, and receives the result
 * of a WeChat authorization: the error code, and the auth code when the user agreed. It hands the
 * result on to the listener of the screen that asked WeChat (the login screen), if one is set.
 */
package com.dramevel.snslib.auth;

import android.util.Log;

public class WXAuthManager {

    private static final String TAG = "WXAuthManager";
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    /** Told of each authorization result. */
    public interface AuthListener {
        void onAuthResult(int errCode, String code);
    }

    private static AuthListener listener;

    public static void setAuthListener(AuthListener authListener) {
        listener = authListener;
    }

    public static String getAppId() {
        return APP_ID;
    }

    /**
     * code is null unless errCode is BaseResp.ErrCode.ERR_OK.
     */
    public static void onAuthResult(int errCode, String code) {
        Log.i(TAG, "auth result " + errCode + (code != null ? " with code" : ""));
        if (listener != null) {
            listener.onAuthResult(errCode, code);
        }
    }
}
