/*
 * Callback invoked once per tick by TimerTaskAdapter.run.
 */
package com.dramevel.koo_core.timer;

public interface TimerListener {
    void onTimer();
}
