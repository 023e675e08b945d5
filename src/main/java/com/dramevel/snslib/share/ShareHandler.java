/*
 * Sends one share to a client app. The caller sets the app id or key and the host activity, then
 * calls start(); a share that cannot be made, for instance because the client is not installed,
 * throws ShareException with a message fit to show the user.
 */
package com.dramevel.snslib.share;

import android.app.Activity;

public abstract class ShareHandler {

    protected String appId;
    protected String appKey;
    protected Activity activity;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public abstract void start(ShareParams params) throws ShareException;

    public static class ShareException extends Exception {
        public ShareException(String message) {
            super(message);
        }
    }
}
