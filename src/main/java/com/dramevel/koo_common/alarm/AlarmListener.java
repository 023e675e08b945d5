/*
 * Two callbacks that AlarmReceiver calls when an alarm or incoming ring begins and when it ends.
 */
package com.dramevel.koo_common.alarm;

public interface AlarmListener {
    void onStart();

    void onFinished();
}
