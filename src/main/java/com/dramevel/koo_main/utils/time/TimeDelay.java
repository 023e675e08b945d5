/*
 * Calls a listener once after a delay in milliseconds, on the java.util.Timer's own thread rather
 * than the caller's. The instance is itself the TimerTask it schedules, and the Timer is cancelled
 * after firing or on stopTimeDelay.
 */
package com.dramevel.koo_main.utils.time;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Timer;
import java.util.TimerTask;

public class TimeDelay extends TimerTask {
    private Timer timer;
    private OnTimeDelayListener onTimeDelayListener;

    public void startTimeDelay(int time, OnTimeDelayListener onTimeDelayListener) {
        AppMethodBeat.i(33218);
        this.onTimeDelayListener = onTimeDelayListener;
        timer = new Timer();
        // A TimerTask can be scheduled only once, so calling start twice on the same instance
        // throws IllegalStateException; each delay needs a new TimeDelay.
        timer.schedule(this, time);
        AppMethodBeat.o(33218);
    }

    public void stopTimeDelay() {
        AppMethodBeat.i(33219);
        if (null != timer) {
            timer.cancel();
        }
        AppMethodBeat.o(33219);
    }


    @Override
    public void run() {
        AppMethodBeat.i(33220);
        if (null != onTimeDelayListener) {
            onTimeDelayListener.onTimeOn();
        }
        if (null != timer) {
            timer.cancel();
        }
        AppMethodBeat.o(33220);
    }

    public interface OnTimeDelayListener {
        void onTimeOn();
    }
}
