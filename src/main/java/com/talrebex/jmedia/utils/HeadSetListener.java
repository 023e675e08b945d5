/*
 * Watches headset plug broadcasts and reports each plug or unplug to one callback as a boolean.
 * registerHeadsetPlugReceiver stores the callback and registers a receiver on the given context,
 * first dropping one it registered before; unregisterHeadsetPlugReceiver drops it, e.g. when the
 * screen that registered it is destroyed.
 * The inner receiver reads the outer callback field on every broadcast, so setOnHeadSetListener
 * can swap the callback afterwards.
 */
package com.talrebex.jmedia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class HeadSetListener {

    private HeadsetPlugReceiver headsetPlugReceiver;
    private Context context;
    private OnHeadSetListener onHeadSetListener;

    public void setOnHeadSetListener(OnHeadSetListener onHeadSetListener) {
        this.onHeadSetListener = onHeadSetListener;
    }

    /**
     * 注册广播
     */
    public void registerHeadsetPlugReceiver(Context context,OnHeadSetListener onHeadSetListener) {
        AppMethodBeat.i(35890);
        unregisterHeadsetPlugReceiver();
        this.context = context;
        this.onHeadSetListener = onHeadSetListener;
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetPlugReceiver, intentFilter);
        AppMethodBeat.o(35890);
    }

    /**
     * 注销广播
     */
    public void unregisterHeadsetPlugReceiver() {
        if (headsetPlugReceiver != null) {
            context.unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
            context = null;
        }
    }

    /**
     * Non-static so that it reads the enclosing onHeadSetListener when each broadcast is
     * delivered, rather than capturing it at registration.
     */
    class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive( Context context, Intent intent) {
            AppMethodBeat.i(35889);
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // Broadcasts without a state extra are ignored; state 0 reports false, 1 reports true,
            // and any other value produces no callback.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {// 未插入耳机
                    onHeadSetListener.onHeadConnected(false);
                } else if (intent.getIntExtra("state", 0) == 1) {// 耳机已经插入
                    onHeadSetListener.onHeadConnected(true);
                }
            }
            AppMethodBeat.o(35889);
        }
    }


    public interface OnHeadSetListener {
        void onHeadConnected(boolean connected);
    }
}
