/*
 * Adapts TimerListener to java.util.TimerTask so a Timer can schedule it. A null listener turns
 * each tick into a no-op.
 */
package com.dramevel.koo_core.timer;

import java.util.TimerTask;

public class TimerTaskAdapter extends TimerTask {
    private TimerListener listener;

    public TimerTaskAdapter(TimerListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        if (listener != null) {
            listener.onTimer();
        }
    }
}
