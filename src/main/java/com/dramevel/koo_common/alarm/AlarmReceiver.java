/*
 * Turns clock-app alarm broadcasts and phone-state broadcasts into onStart and onFinished calls on
 * a single AlarmListener. start stores the context and calls createReceiver, which builds an
 * anonymous BroadcastReceiver around the listener and passes it to registerReceiver.
 * registerReceiver subscribes it to every action in ALARM_ACTIONS. The receiver and context are
 * static, so one registration is shared across the process. stop unregisters using whatever
 * context was stored last.
 */
package com.dramevel.koo_common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

public class AlarmReceiver {
    
    /**
     * Holds the receiver from the latest start; stop unregisters this instance.
     */
    private static BroadcastReceiver receiver;
    /**
     * Context used for the current registration; while it is null, stop does nothing.
     */
    private static Context context;

    /**
     * onReceive sorts these actions by substring tests, not by exact match. An added action only
     * produces a callback if it equals PHONE_STATE or its name contains one of the alert or done
     * fragments tested there.
     */
    private static final String[] ALARM_ACTIONS = {
            "com.android.deskclock.ALARM_ALERT",
            "com.android.alarmclock.ALARM_ALERT",
            "com.lge.clock.alarmclock.ALARM_ALERT",
            "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
            "com.sonyericsson.alarm.ALARM_ALERT",
            "com.htc.android.worldclock.ALARM_ALERT",
            "com.htc.worldclock.ALARM_ALERT",
            "com.lenovomobile.deskclock.ALARM_ALERT",
            "com.cn.google.AlertClock.ALARM_ALERT",
            "com.htc.android.worldclock.intent.action.ALARM_ALERT",
            "com.lenovo.deskclock.ALARM_ALERT",
            "com.oppo.alarmclock.alarmclock.ALARM_ALERT",
            "com.zdworks.android.zdclock.ACTION_ALARM_ALERT",
            "miui.deskclock.ACTION_ALARM",//小米自带闹钟

            "com.android.deskclock.ALARM_DONE",
            "com.android.alarmclock.ALARM_DONE",
            "com.lge.clock.alarmclock.ALARM_DONE",
            "com.samsung.sec.android.clockpackage.alarm.ALARM_DONE",
            "com.sonyericsson.alarm.ALARM_DONE",
            "com.htc.android.worldclock.ALARM_DONE",
            "com.htc.worldclock.ALARM_DONE",
            "com.lenovomobile.deskclock.ALARM_DONE",
            "com.cn.google.AlertClock.ALARM_DONE",
            "com.htc.android.worldclock.intent.action.ALARM_DONE",
            "com.lenovo.deskclock.ALARM_DONE",
            "com.oppo.alarmclock.alarmclock.ALARM_DONE",

            "com.android.alarmclock.alarm_killed",
            "alarm_killed",
            "org.codeaurora.poweroffalarm.action.CANCEL_ALARM",

            //来去电
            "android.intent.action.PHONE_STATE",
            "android.intent.action.NEW_OUTGOING_CALL"
    };

    public static void start(Context context, AlarmListener listener) {
        // Runs before the context field is overwritten, so the earlier receiver is unregistered
        // from the context it was registered on.
        stop();
        AlarmReceiver.context=context;
        // Calling start again unregisters the previous receiver before replacing it.
        createReceiver(listener);
    }

    private static void registerReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (int i = 0; i < ALARM_ACTIONS.length; i++) {
            filter.addAction(ALARM_ACTIONS[i]);
        }
        // No permission or handler is passed, so onReceive runs on the main thread for this
        // context.
        context.registerReceiver(receiver, filter);
    }

    private static void createReceiver(final AlarmListener listener) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Call state is read from TelephonyManager when the broadcast arrives, not from
                // intent extras. NEW_OUTGOING_CALL goes to the else branch, matches none of the
                // alarm substrings there, and so triggers no callback.
                if ("android.intent.action.PHONE_STATE".equals(intent.getAction())) {
                    // 通过TelephonyManager取得电话的状态
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    switch (tm.getCallState()) {
                        case TelephonyManager.CALL_STATE_RINGING:
                            //响铃
                            if (null != listener) {
                                listener.onStart();
                            }
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:
                            //挂机
                            if (null != listener) {
                                listener.onFinished();
                            }
                            break;
                        // An answered call gets no callback here; onStart has already fired on
                        // ringing, and onFinished follows when the line returns to idle.
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            //摘机（拨打电话        后）
                            break;
                    }
                } else {
                    // 闹钟响
                    if (intent.getAction().contains("ALARM_ALERT") || intent.getAction().contains("ACTION_ALARM")) {
                        // The two tests cover every *.ALARM_ALERT action and the MIUI ACTION_ALARM
                        // action; the zdclock ACTION_ALARM_ALERT matches both tests.
                        if (null != listener) {
                            listener.onStart();
                        }
                    }
                    // 闹钟停
                    else if (intent.getAction().contains("ALARM_DONE") || intent.getAction().endsWith("killed") || intent.getAction().endsWith("CANCEL_ALARM")) {
                        // Reached for the *.ALARM_DONE actions, the two names ending in killed,
                        // and the CANCEL_ALARM action.
                        if (null != listener) {
                            listener.onFinished();
                        }
                    }
                }
            }
        };
        // The receiver is assigned to the static field before registration, so a later stop finds
        // the same instance.
        registerReceiver(receiver);
    }

    public static void stop() {
        // unregisterReceiver throws if the receiver is not registered. The empty catch makes a
        // repeated stop, or a stop after a failed start, pass silently; the fields are never
        // cleared.
        try {
            if (null != context) {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }
    }
}
