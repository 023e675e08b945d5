/*
 * Runs are owned by the worker thread that execute starts: running marks a run in progress, worker
 * names its thread, and each log write and the final report first check under this object's lock
 * that the caller is still that worker. stopNetDialogsis only clears running and interrupts, so
 * the worker ends at its next isActive check, writes the stopped line and still reports. A worker
 * replaced by a newer execute stays silent. The shared log is cleared at each execute.
 */
package com.ixleria.ielts2019.netease.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

/**
 * Diagnoses the network on a background thread: it writes the app and device details, the
 * network type and local addresses, then for each domain the DNS answer and three timed TCP
 * connections to port 80. Each part of the log goes to the listener on the main thread as it is
 * written, and the whole log when the run ends or is stopped.
 */
public class LDNetDiagnoService {
    private static final int PORT = 80;
    private static final int CONNECT_TIMES = 3;
    /**
     * Each attempt waits up to 6000 ms, so one unreachable address can take 3 × 6000 = 18000 ms,
     * and a domain resolving to two such addresses about 36 s.
     */
    private static final int TIMEOUT_MS = 6000;

    private final Context context;
    private final String appCode;
    private final String appName;
    private final String appVersion;
    private final String uid;
    private final String deviceId;
    private final String dormain;
    private final String carrierName;
    private final String isoCountryCode;
    private final String mobileCountryCode;
    private final String mobileNetCode;
    private final LDNetDiagnoListener listener;
    private final List<String> domains;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread; posts from one thread
     * run in order, so every update of a run arrives before its finished call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();
    private boolean useJniTrace;
    private boolean useJniConn;
    private volatile boolean running;
    private Thread worker;

    public LDNetDiagnoService(Context context, String appCode, String appName, String appVersion, String uid,
                              String deviceId, String dormain, String carrierName, String isoCountryCode,
                              String mobileCountryCode, String mobileNetCode, LDNetDiagnoListener listener,
                              List<String> domains) {
        this.context = context;
        this.appCode = appCode;
        this.appName = appName;
        this.appVersion = appVersion;
        this.uid = uid;
        this.deviceId = deviceId;
        this.dormain = dormain;
        this.carrierName = carrierName;
        this.isoCountryCode = isoCountryCode;
        this.mobileCountryCode = mobileCountryCode;
        this.mobileNetCode = mobileNetCode;
        this.listener = listener;
        this.domains = domains == null ? Collections.<String>emptyList() : domains;
    }

    /** Native traceroute is not available here; the flag is kept and written to the log. */
    public void setIfUseJNICTrace(boolean use) {
        useJniTrace = use;
    }

    /** Connections are always made with Java sockets; the flag is kept and written to the log. */
    public void setIfUseJNICConn(boolean use) {
        useJniConn = use;
    }

    /**
     * Does nothing while a run is on. Example: execute, stop, then execute again at once; the
     * second call starts a new worker while the first may still be busy, and because worker now
     * names the new thread, all of the old thread's later writes and its report are dropped.
     */
    public synchronized void execute() {
        if (running) return;
        running = true;
        log.setLength(0);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                diagnose();
            }
        }, "net-diagnose");
        worker.start();
    }

    public synchronized void stopNetDialogsis() {
        if (!running) return;
        running = false;
        // The loops in diagnose and checkDomain see the cleared flag at their next isActive check
        // and start no further domain or attempt.
        if (worker != null) worker.interrupt();
    }

    private synchronized boolean isActive() {
        return running && worker == Thread.currentThread();
    }

    private void diagnose() {
        write("开始诊断...\n");
        write("应用名称: " + appName + "\n应用版本: " + appVersion + " (" + appCode + ")\n");
        write("用户: " + uid + "\n设备: " + deviceId + "\n诊断域名: " + dormain + "\n");
        write("运营商: " + carrierName + " " + isoCountryCode + " " + mobileCountryCode + " " + mobileNetCode + "\n");
        write("当前网络: " + networkType() + "\n本机地址: " + localAddresses() + "\n");
        write("traceroute(JNI): " + useJniTrace + ", connect(JNI): " + useJniConn + "\n");
        for (String domain : domains) {
            if (!isActive()) break;
            checkDomain(domain);
        }
        // End line when the run was not stopped, stopped line otherwise.
        write(isActive() ? "诊断结束\n" : "诊断已停止\n");
        final String whole;
        synchronized (this) {
            // A thread replaced by a newer execute leaves here without touching running or posting
            // anything; the owner clears running so execute can start again, and takes a copy of
            // the log because the next execute empties it.
            if (worker != Thread.currentThread()) return;
            running = false;
            whole = log.toString();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.OnNetDiagnoFinished(whole);
            }
        });
    }

    private void checkDomain(String domain) {
        write("\n开始检测: " + domain + "\n");
        InetAddress[] addresses;
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(domain);
        } catch (Exception e) {
            write("DNS解析失败: " + e.getMessage() + "\n");
            return;
        }
        StringBuilder ips = new StringBuilder();
        for (InetAddress address : addresses) {
            if (ips.length() > 0) ips.append(',');
            ips.append(address.getHostAddress());
        }
        write("DNS解析结果: " + ips + " (" + (System.currentTimeMillis() - start) + "ms)\n");
        // The address loop itself does not check isActive, so after a stop each remaining address
        // still gets its header line, but no attempt.
        for (InetAddress address : addresses) {
            write("连接 " + address.getHostAddress() + ":" + PORT + "\n");
            for (int i = 1; i <= CONNECT_TIMES && isActive(); i++) {
                long begin = System.currentTimeMillis();
                // A fresh socket per attempt, closed in finally whether it connected or failed;
                // errors on close are ignored.
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(address, PORT), TIMEOUT_MS);
                    write(i + "'s time=" + (System.currentTimeMillis() - begin) + "ms\n");
                } catch (Exception e) {
                    write(i + "'s 连接失败: " + e.getMessage() + "\n");
                } finally {
                    try {
                        socket.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    private String networkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "未联网";
        // named by its type, as the app tells Wi-Fi from mobile data
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return info.getTypeName();
        }
    }

    /**
     * Joins every non-loopback address of every interface, IPv4 and IPv6 alike, with commas; the
     * same fallback text stands for none found or any error.
     */
    private String localAddresses() {
        StringBuilder sb = new StringBuilder();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) continue;
                    if (sb.length() > 0) sb.append(',');
                    sb.append(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            return "未知";
        }
        return sb.length() == 0 ? "未知" : sb.toString();
    }

    private void write(final String part) {
        synchronized (this) {
            // Same ownership check as the final report: parts from a replaced thread reach neither
            // the log nor the listener.
            if (worker != Thread.currentThread()) return;
            log.append(part);
        }
        // Appended before it is posted, so the finished log always contains every part sent as an
        // update.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.OnNetDiagnoUpdated(part);
            }
        });
    }
}
