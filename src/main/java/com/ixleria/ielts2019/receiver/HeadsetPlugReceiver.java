/*
 * Wraps a broadcast receiver for audio-output changes and passes the moment audio is about to
 * become noisy, such as a headset being pulled out, to a single Callback. Callers set the
 * listener, call register with a Context, and later call unregister with the same Context.
 */
package com.ixleria.ielts2019.receiver;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * 耳机插拔广播
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private Callback listener;

    public interface Callback {
        void onBecomingNoisy();
    }

    public void register(Context context) {
        // 设置接收广播的类型
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(this, intentFilter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Of the three registered actions only this one reaches the callback; headset-plug and
        // Bluetooth connection broadcasts arrive but change nothing.
        if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            // 耳机拔出
            listener.onBecomingNoisy();
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }
}
