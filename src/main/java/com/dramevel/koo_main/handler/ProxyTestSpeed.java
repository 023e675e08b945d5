package com.dramevel.koo_main.handler;

import android.os.Handler;
import android.os.Looper;

import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.log.DebugLog;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures each server line of a list by the time a TCP connect to it takes and stores that time,
 * in milliseconds, as the line's speed; a line that cannot be reached gets UNREACHABLE_SPEED.
 * onTestSpeedResult fires once: at the first line that answers when resultOnFirst is set,
 * otherwise when all are done; onAllTestSpeedResult fires when every line has been tried.
 */
public class ProxyTestSpeed {
    public static final int UNREACHABLE_SPEED = 99999;
    private static final int CONNECT_TIMEOUT = 3000;

    private OnProxyTestSpeedListener mListener;
    private boolean resultSent;
    private int finished;

    public interface OnProxyTestSpeedListener {
        void onTestSpeedResult();

        void onAllTestSpeedResult();
    }

    public void setOnProxyTestSpeedListener(OnProxyTestSpeedListener listener) {
        mListener = listener;
    }

    public void beginTestSpeed(List<AddrModule> servers, boolean resultOnFirst, String tag) {
        beginTestSpeed(servers, resultOnFirst, tag, true, true);
    }

    /**
     * @param parallel     test all lines at once rather than one after another
     * @param notifyOnMain deliver the callbacks on the main thread rather than the testing one
     */
    public void beginTestSpeed(List<AddrModule> servers, final boolean resultOnFirst, final String tag,
                               boolean parallel, boolean notifyOnMain) {
        final List<AddrModule> lines = servers == null ? new ArrayList<AddrModule>() : new ArrayList<>(servers);
        final Handler handler = notifyOnMain ? new Handler(Looper.getMainLooper()) : null;
        resultSent = false;
        finished = 0;
        for (AddrModule line : lines) {
            line.setSpeed(UNREACHABLE_SPEED);
        }
        if (lines.isEmpty()) {
            deliver(handler, true, true);
            return;
        }
        if (parallel) {
            for (final AddrModule line : lines) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean reached = testLine(line, tag);
                        lineDone(handler, reached, resultOnFirst, lines.size());
                    }
                }, "speed-" + tag).start();
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (AddrModule line : lines) {
                        boolean reached = testLine(line, tag);
                        lineDone(handler, reached, resultOnFirst, lines.size());
                    }
                }
            }, "speed-" + tag).start();
        }
    }

    private boolean testLine(AddrModule line, String tag) {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(line.getIp(), line.getPort()), CONNECT_TIMEOUT);
            line.setSpeed((int) (System.currentTimeMillis() - start));
            DebugLog.info(tag + " " + line.getAddress() + " speed:" + line.getSpeed());
            return true;
        } catch (Exception e) {
            DebugLog.info(tag + " " + line.getAddress() + " unreachable");
            return false;
        }
    }

    private void lineDone(Handler handler, boolean reached, boolean resultOnFirst, int total) {
        boolean first;
        boolean all;
        synchronized (this) {
            finished++;
            all = finished == total;
            first = !resultSent && (all || (resultOnFirst && reached));
            if (first) {
                resultSent = true;
            }
        }
        if (first || all) {
            deliver(handler, first, all);
        }
    }

    private void deliver(Handler handler, final boolean result, final boolean all) {
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (result) {
                    mListener.onTestSpeedResult();
                }
                if (all) {
                    mListener.onAllTestSpeedResult();
                }
            }
        };
        if (handler != null) {
            handler.post(notify);
        } else {
            notify.run();
        }
    }
}
