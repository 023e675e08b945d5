/*
 * Touch listener that tells a single tap from a double tap: a second tap within DOUBLE_TAP_MS of
 * the first is a double click; a lone tap is reported as a click once that time has passed.
 */
package com.dramevel.koo_main.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

public class OnDoubleClickListener implements View.OnTouchListener {
    private static final long DOUBLE_TAP_MS = 300;

    public interface DoubleClickCallback {
        void onDoubleClick();

        void onClick();
    }

    private final DoubleClickCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count;

    private final Runnable single = new Runnable() {
        @Override
        public void run() {
            if (count == 1 && callback != null) {
                callback.onClick();
            }
            count = 0;
        }
    };

    public OnDoubleClickListener(DoubleClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            count++;
            if (count == 1) {
                handler.postDelayed(single, DOUBLE_TAP_MS);
            } else if (count == 2) {
                handler.removeCallbacks(single);
                count = 0;
                if (callback != null) {
                    callback.onDoubleClick();
                }
            }
        }
        return true;
    }
}
