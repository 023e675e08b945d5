/*
 * Keeps the times of recent show() calls in a sliding window of at most maxCount-1 entries and
 * checks each new call against the oldest one. Each call also re-arms one silence timer, so the
 * listener fires on a burst of calls or on a quiet spell, and both paths empty the window.
 */
package com.dramevel.koo_common.lag;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.LinkedList;

/**
 * Counts show() calls and fires the listener once maxCount calls land within thresholdMs. It
 * also fires when no call arrives for timeoutMs. All timing goes through a main-looper Handler.
 */
public class LagToastView {
    private int count;
    private int maxCount;
    private int thresholdMs;
    private int timeoutMs=10*1000;
    /**
     * Oldest time first; its size plus one is the call count that show() checks.
     */
    private LinkedList<Long> timestamps=new LinkedList<>();
    private OnShowingListener listener;
    private Handler handler=new Handler(Looper.getMainLooper());
    public LagToastView(int maxCount, int thresholdMs,int timeoutMs) {
        AppMethodBeat.i(39409);
        this.maxCount = maxCount;
        this.thresholdMs = thresholdMs;
        this.timeoutMs=timeoutMs;
        AppMethodBeat.o(39409);
    }

    /**
     * Runs only after timeoutMs pass with no show() call, because each call removes and reposts
     * it.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(39408);
            count=0;
            timestamps.clear();
            if (listener!=null){
                listener.onShowing();
            }
            AppMethodBeat.o(39408);
        }
    };

    /**
     * Stops only the silence timer; the recorded times stay, unlike reset().
     */
    public void dismiss(){
        AppMethodBeat.i(39410);
        handler.removeCallbacks(resetRunnable);
        AppMethodBeat.o(39410);
    }

    public void reset(){
        AppMethodBeat.i(39411);
        handler.removeCallbacks(resetRunnable);
        count=0;
        timestamps.clear();
        AppMethodBeat.o(39411);
    }

    public void show() {
        AppMethodBeat.i(39412);
        handler.removeCallbacks(resetRunnable);
        // Re-arms the silence timer before the burst check, so a call that fires still leaves a
        // timer pending until the branch below removes it.
        handler.postDelayed(resetRunnable,timeoutMs);
        count=timestamps.size()+1;
        Log.i("lagConunt", "lagConunt = " + count+"  maxCount="+maxCount);
        if (count >= maxCount) {
            long current = System.currentTimeMillis();
            Log.i("lagConunt", "current = " + current + "   countList.peekFirst() = " + timestamps.peekFirst() + "    current-peekFirst()  = " + (current - timestamps.peekFirst()));
            // Example with maxCount 3 and thresholdMs 2000: calls at 0, 500 and 1500 fire (1500 -
            // 0 ≤ 2000); a third call at 2500 instead slides the window to [500, 2500].
            if (current - timestamps.peekFirst() <= thresholdMs) {
                //卡顿了
                handler.removeCallbacks(resetRunnable);
                count = 0;
                timestamps.clear();
                Log.i("lagConunt", "lagConunt show  显示卡顿");
                if (listener!=null){
                    listener.onShowing();
                }
            } else {
                Log.i("lagConunt", "lagConunt show  显示没卡");
                timestamps.pollFirst();
                timestamps.add(System.currentTimeMillis());
            }
        } else {
            timestamps.add(System.currentTimeMillis());
        }
        AppMethodBeat.o(39412);
    }

    public void setOnShowingListener(OnShowingListener listener) {
        this.listener = listener;
    }

    public interface OnShowingListener{
        void onShowing();
    }

}
