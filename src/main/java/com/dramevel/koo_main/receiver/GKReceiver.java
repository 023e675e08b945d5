package com.dramevel.koo_main.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 网络切换和被踢下线的广播
 */

public class GKReceiver extends BroadcastReceiver {
    private OnGKReceiverListener onGKReceiverListener;

    public void setOnGKReceiverListener(OnGKReceiverListener onGKReceiverListener) {
        this.onGKReceiverListener = onGKReceiverListener;
    }

    public GKReceiver(Activity activity) {
        AppMethodBeat.i(33088);
        // 注册广播意图
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixleria.android.receiver.gk");
        filter.addAction("com.ixleria.android.receiver.gkOnResume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(this, filter, activity.getPackageName() + ".permission.GK_RECEIVER", null);
        }
        AppMethodBeat.o(33088);
    }

    public void onDestory(Activity activity) {
        AppMethodBeat.i(33089);
        activity.unregisterReceiver(this);
        onGKReceiverListener = null;
        AppMethodBeat.o(33089);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(33090);
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if ("com.ixleria.android.receiver.gk".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("type")) {
                int type = bundle.getInt("type");
                if (type == 0) {
                    int netWorkType = bundle.getInt("netWorkType");
                    boolean isOnlyWifiPlay = bundle.getBoolean("isOnlyWifiPlay");
                    if (onGKReceiverListener != null) {
                        onGKReceiverListener.onNetWorkTypeListener(netWorkType, isOnlyWifiPlay);
                    }
                } else if (type == 1) {
                    if (onGKReceiverListener != null) {
                        onGKReceiverListener.onKickOutTypeListener();
                    }
                }
            }
        } else if ("com.ixleria.android.receiver.gkOnResume".equals(intent.getAction())) {
            if (onGKReceiverListener != null) {
                onGKReceiverListener.onResumeNotify();
            }
        }
        AppMethodBeat.o(33090);
    }

    public static interface OnGKReceiverListener {
        void onNetWorkTypeListener(int netWorkType, boolean isOnlyWifiPlay);

        void onKickOutTypeListener();

        void onResumeNotify();
    }
}
