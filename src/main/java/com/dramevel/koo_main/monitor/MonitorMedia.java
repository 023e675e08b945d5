/*
 * Periodic callback driver. start replaces any running java.util.Timer with a new one and
 * schedules a TimerTaskAdapter built around this object, with a 10-second initial delay and a
 * 5-second period. onTimer forwards each tick to the registered onMonitorMediaUpdate listener, and
 * stop cancels the timer; ticks run on the Timer's background thread.
 */
package com.dramevel.koo_main.monitor;

import com.dramevel.koo_core.timer.TimerTaskAdapter;
import com.dramevel.koo_core.timer.TimerListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Timer;

public class MonitorMedia implements TimerListener {

    private onMonitorMediaUpdate onMonitorMediaUpdate;

    public void setOnMonitorMediaUpdate(MonitorMedia.onMonitorMediaUpdate onMonitorMediaUpdate) {
        this.onMonitorMediaUpdate = onMonitorMediaUpdate;
    }

    private Timer mTimer;

    public void start(){

        AppMethodBeat.i(33073);
        // Cancels any earlier timer so repeated start calls leave only one schedule running;
        // because stop nulls mTimer, the check below always builds a fresh Timer, which is needed
        // since a cancelled Timer rejects new tasks.
        stop();

        if(mTimer == null){
            mTimer = new Timer();
        }

        TimerTaskAdapter mTimerTask = new TimerTaskAdapter(this);

        // Fixed-delay scheduling in milliseconds: the first tick comes about 10000 after start,
        // then roughly every 5000, so about 10s, 15s and 20s.
        mTimer.schedule(mTimerTask,10000,5000);
        AppMethodBeat.o(33073);
    }

    public void stop(){
        AppMethodBeat.i(33074);
        if(mTimer!=null){
            // Discards pending ticks; a tick already running is allowed to finish.
            mTimer.cancel();
            mTimer = null;
        }
        AppMethodBeat.o(33074);
    }

    @Override
    public void onTimer() {
        AppMethodBeat.i(33075);

        // With no listener registered, the tick is dropped silently.
        if(onMonitorMediaUpdate!=null){
            onMonitorMediaUpdate.onUpdateInfo();
        }
        AppMethodBeat.o(33075);
    }

    public interface onMonitorMediaUpdate {
        void onUpdateInfo();
    }
}
