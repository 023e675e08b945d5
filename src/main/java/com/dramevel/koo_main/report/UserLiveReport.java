/*
 * Reports the time a student spends in a live class to the app: while the class runs, every
 * proDataInterval seconds (and once when the class stops) it broadcasts
 * ReportConfig.liveReportReceiver with the app's proObj and the span begints..endts (ms) and its
 * length ts (s).
 */
package com.dramevel.koo_main.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dramevel.koo_main.utils.url.UrlUtils;

import java.io.Serializable;

public class UserLiveReport {
    /**
     * Created lazily in getInstance under the class lock. initData must run before start, because
     * send does nothing while context is null.
     */
    private static UserLiveReport instance;

    /**
     * Bound to the main looper, so each tick runs on the main thread whichever thread called
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private Object proObj;
    private String classId;
    private String webId;
    private String sep;
    private int interval;
    private String appId;
    private String ip;
    /**
     * Start of the span not yet reported. send moves it to the send time, so consecutive spans
     * meet with no gap and no overlap.
     */
    private long begin;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick posts itself again only while running. stop clears the flag and removes the
            // pending tick, which ends the chain.
            if (running) {
                send();
                handler.postDelayed(this, interval * 1000L);
            }
        }
    };

    public static synchronized UserLiveReport getInstance() {
        if (instance == null) {
            instance = new UserLiveReport();
        }
        return instance;
    }

    public void initData(Context context, Object proObj, String classId, String webId, String sep,
                         int interval, String appId, String ip) {
        this.context = context.getApplicationContext();
        this.proObj = proObj;
        this.classId = classId;
        this.webId = webId;
        this.sep = sep;
        // An interval of zero or less falls back to 60, so initData with 0 gives a tick every
        // 60000 ms.
        this.interval = interval > 0 ? interval : 60;
        this.appId = appId;
        this.ip = ip;
    }

    public Object getProObj() {
        return proObj;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void start() {
        // A second start is ignored, so begin is not reset and only one tick chain runs.
        if (running) {
            return;
        }
        running = true;
        begin = System.currentTimeMillis();
        // The first report comes one interval after start, not at once.
        handler.postDelayed(tick, interval * 1000L);
    }

    /** Sends the span since the last report, if the class was running. */
    public void reportProForClassStop() {
        if (running) {
            send();
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void send() {
        if (context == null) {
            return;
        }
        long end = System.currentTimeMillis();
        Intent intent = new Intent(ReportConfig.liveReportReceiver);
        Bundle bundle = new Bundle();
        if (proObj instanceof Serializable) {
            bundle.putSerializable("proObj", (Serializable) proObj);
        }
        bundle.putLong("begints", begin);
        bundle.putLong("endts", end);
        // Whole seconds, truncated: a span of 61999 ms gives 61.
        bundle.putInt("ts", (int) ((end - begin) / 1000));
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        // Setting the package limits the broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        begin = end;
    }
}
