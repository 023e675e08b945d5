/*
 * Raises a flag three seconds after start is called. start clears the flag, cancels any earlier
 * timer and schedules a one-shot task built from this listener, whose onTimer sets the flag. stop
 * cancels the pending task, so the flag stays false if the task has not yet fired.
 */
package com.dramevel.koo_main.utils;

import com.dramevel.koo_core.timer.TimerTaskAdapter;
import com.dramevel.koo_core.timer.TimerListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Timer;

public class RecordVideoBufferTimerUtils implements TimerListener{
    /**
     * Volatile because the timer thread writes the flag while other threads read it through
     * isNeedRecord.
     */
    private volatile boolean isNeedRecord = false;
    private Timer mTimer;

    public boolean isNeedRecord() {
        return isNeedRecord;
    }

    public void start(){
        AppMethodBeat.i(33130);
        isNeedRecord = false;
        stop();
        mTimer = new Timer();
        TimerTaskAdapter timerTask = new TimerTaskAdapter(this);
        // Delay of 3 * 1000 = 3000 milliseconds, run once.
        mTimer.schedule(timerTask,3*1000);
        AppMethodBeat.o(33130);

    }

    public void stop(){
        AppMethodBeat.i(33131);
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        AppMethodBeat.o(33131);
    }

	@Override
	public void onTimer() {
		isNeedRecord = true;		
	}

}
