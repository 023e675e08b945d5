/*
 * Listens for phone-state broadcasts and turns the idle and ringing states into calls on a
 * PhoneStateListener. A caller sets the listener, registers the receiver against a Context, and
 * unregisters it through the same Context when done. With no listener set, broadcasts are still
 * received but dropped.
 */
package com.ixleria.ielts2019.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

/**
 * 电话状态广播
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    private PhoneStateListener listener;

    public void register(Context context) {
        // 设置接收广播的类型
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // 将该广播接收器注册到系统中
        context.registerReceiver(this, intentFilter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 1.获取当前广播类型
        String action = intent.getAction();
        // 2.查看状态
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            // The state extra is compared case-insensitively, and any state other than idle or
            // ringing, such as off-hook during a call, produces no callback.
            if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                //空闲状态
                if (listener != null) {
                    listener.onIdle();
                }
            } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                // 响铃状态
                if (listener != null) {
                    listener.onRinging();
                }
            }
        }
    }

    public void setListener(PhoneStateListener listener) {
        this.listener = listener;
    }

    public interface PhoneStateListener {
        void onIdle();

        void onRinging();
    }
}
