/*
 * Measures download speed by sampling a byte count every two seconds on the main thread. The
 * downloader feeds progress through setCurrentSize, and a self-rescheduling Runnable posts message
 * 1 each interval. The handler then turns the growth since the last sample into bytes per second
 * for the listener. stop ends the chain and zeroes both counters.
 */
package com.dramevel.downloadcommon.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class SpeedMonitor {
    private boolean running;
    private Handler handler;
    private int intervalSeconds;
    private volatile long currentSize;
    private long lastSize;

    public interface SpeedListener {
        void onSpeed(long bytePerSecond);
    }

    public SpeedMonitor(Context context, SpeedListener listener) {
        running = false;
        intervalSeconds = 2;
        currentSize = 0;
        lastSize = 0;
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (listener != null && intervalSeconds != 0) {
                        Log.i("downLoadRateListener", "nowSize = " + currentSize + "  lastSize  = " + lastSize);
                        // For example, lastSize 1000 and currentSize 5000 give (5000 - 1000) / 2 =
                        // 2000 bytes per second. If the count went backwards no speed is reported,
                        // but lastSize still moves to the new value.
                        if (currentSize >= lastSize) {
                            listener.onSpeed((currentSize - lastSize) / intervalSeconds);
                        }
                        lastSize = currentSize;
                    }
                }
            }
        };
    }

    public void start(long startSize) {
        // Clearing first keeps a second tick chain from running alongside an old one. Because this
        // zeroes currentSize, a first sample taken before any setCurrentSize call sees 0 below
        // startSize and reports nothing.
        stop();
        lastSize = startSize;
        handler.postDelayed(tickTask, intervalSeconds * 1000);
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void stop() {
        handler.removeCallbacks(tickTask);
        currentSize = 0;
        lastSize = 0;
    }

    // Reschedules itself and signals the handler once per interval
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(tickTask, intervalSeconds * 1000);
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
}
