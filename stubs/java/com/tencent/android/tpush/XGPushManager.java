/*
 * Stand-in for the Tencent push SDK's registration: there is no push cloud here, so a device token
 * is made once on this device and kept, and the account bound to it is stored beside it.
 * Registration fails while no access id and key are set, as the real service refuses them.
 */
package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class XGPushManager {
    private static final String PREFS = "xg_push_stand_in";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (XGPushConfig.accessId <= 0 || TextUtils.isEmpty(XGPushConfig.accessKey)) {
            if (callback != null) {
                callback.onFail(null, -1, "accessId or accessKey not set");
            }
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        // "*" detaches the device from its account
        String bound = "*".equals(account) ? null : account;
        prefs.edit().putString("token", token).putString("account", bound).apply();
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    public static void cancelAllNotifaction(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
