/*
 * Wraps a Red5 RTMPClient in a tunnelled connection that subclasses react to through three hooks.
 * connect() checks the host and port, then starts the RTMP connect on a ThreadTask worker. Server
 * replies arrive in a single callback. A "connect" reply starts a 20-second heartbeat, names found
 * in the subclass map are passed to subclass methods on the main thread by reflection, and an
 * "Exception" reply tears the link down. release() stops the timer and nulls rtmpClient, and the
 * connect paths, reply handling and sends check that field first.
 */
package com.dramevel.koo_rtmpt.base;

import android.util.Log;

import com.dramevel.koo_core.handler.MainHandler;
import com.dramevel.koo_core.timer.TimerListener;
import com.dramevel.koo_core.timer.TimerTaskAdapter;
import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_rtmpt.ConnectClientBuilder;
import com.dramevel.koo_rtmpt.task.ThreadTask;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Timer;

import org.red5.server.api.service.IPendingServiceCall;
import org.red5.server.api.service.IPendingServiceCallback;
import org.red5.server.net.rtmp.RTMPClient;
import org.red5.server.net.rtmp.codec.RTMP;

/**
 * 备注: rtmpt连接基类
 */
public abstract class BaseConnectClient implements TimerListener {
    private final String ip, domain;
    //隧道模式端口
    private final int port;
    //http or https
    private final boolean encrypted;

    /**
     * Passed as the only extra argument of the RTMP connect call.
     */
    protected final Map<String, String> loginParams;

    /**
     * Set in the constructor and nulled only by release(); null means released, and the paths
     * below return early on it.
     */
    private RTMPClient rtmpClient = null;
    private Timer mTimer;

    public BaseConnectClient(Map<String, String> loginParams, String ip, int port,
                             String domain, boolean encrypted) {
        this.ip = ip;
        this.port = port;
        this.domain = domain;
        this.encrypted = encrypted;
        this.loginParams = loginParams;

        rtmpClient = new RTMPClient();
    }

    /**
     * These parameters shadow the fields of the same names. The default params and the encryption
     * flag are set on the calling thread; only the connect call itself runs on the worker.
     */
    private final void connect(String ip, int port, String domain,
                               final boolean encrypted) {
        if (rtmpClient == null) return;

        final Map defParams = rtmpClient.makeDefaultConnectionParams(ip, port, domain, "rtmp");
        rtmpClient.setEncrypted(encrypted);
        final Object[] args = {loginParams};
        ThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                // The field is read once into a local, so a release() on another thread after the
                // check cannot null it in the middle of the call.
                final RTMPClient client = rtmpClient;
                if (client == null) return;
                client.connect(ip, port, defParams, new IPendingServiceCallback() {
                    @Override
                    public void resultReceived(IPendingServiceCall result) {
                        // Replies that arrive after release() are dropped.
                        if (rtmpClient == null) return;
                        String serviceMethodName = result.getServiceMethodName();
                        Log.d("BaseConnectClient", getConnectType() + "-connect:" + serviceMethodName);
                        if ("connect".equals(serviceMethodName)) {//连接成功
                            connectSuccess();
                            startHeartTime();
                        } else if (getConnectMethodMap().containsKey(serviceMethodName)) {
                            // Only names present in the subclass map are dispatched, with the
                            // call's arguments; other names, apart from "connect" and "Exception",
                            // are ignored.
                            connectMsg(serviceMethodName,result.getArguments());
                        } else if ("Exception".equals(serviceMethodName)) {//异常
                            // The subclass is told first, then release() disconnects and also
                            // stops the heartbeat.
                            connectException(serviceMethodName);
                            release();
                        }
                    }
                }, args);
            }
        });
    }

    //对外提供的connect
    public void connect() {
        // A blank ip or a port of 0 or less skips connecting and reports through connectException
        // instead.
        if (!StrUtils.isBlank(ip) && port > 0) {
            connect(ip, port, domain, encrypted);
        } else {
            connectException("连接参数未准备好");
        }
    }

    protected void connectMsg(final String methodName,final Object params){
        if(rtmpClient == null) return;
        final BaseConnectClient thiz = this;
        // Moves to the main thread, then looks up the method named by the map value. getMethod
        // finds only public methods, so the target must be public and take exactly one Object[]
        // parameter. Lookup or invocation failures are printed and swallowed.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("connectMsg", methodName);
                    if (getConnectMethodMap().containsKey(methodName)) {
                        String invokeName = getConnectMethodMap().get(methodName);
                        Method method = thiz.getClass().getMethod(invokeName, Object[].class);
                        // Widening to Object makes invoke wrap params as a single argument instead
                        // of spreading it as the varargs array, so the target receives params
                        // itself as its Object[] parameter.
                        Object arg = params;
                        method.invoke(thiz, arg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //开启心跳定时器
    private void startHeartTime() {
        // Cancelling any earlier timer first keeps a repeated "connect" reply from running two
        // heartbeat timers.
        cleanHeartTime();
        mTimer = new Timer();
        TimerTaskAdapter task = new TimerTaskAdapter(this);
        // The first beat comes 20 s after connecting, then one every 20 s.
        mTimer.schedule(task, 20000, 20000);
    }

    //清除心跳定时器
    private void cleanHeartTime() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onTimer() {
        // The beat is only sent while checkRtmptConnect() holds; otherwise the tick does nothing.
        sendRtmptMsg("HB", null);
    }

    //释放对象
    public void release() {
        cleanHeartTime();
        if (rtmpClient != null) {
            rtmpClient.disconnect();
        }
        rtmpClient = null;
        System.gc();
    }

    public static ConnectClientBuilder builder() {
        return new ConnectClientBuilder();
    }

    public boolean checkRtmptConnect() {
        // True only when the client and its connection exist and the connection's state code
        // equals RTMP.STATE_CONNECTED.
        return rtmpClient != null && rtmpClient.getConnection() != null &&
                rtmpClient.getConnection().getStateCode() == RTMP.STATE_CONNECTED;
    }

    protected void sendRtmptMsg(String eventName, Object[] args) {
        if (checkRtmptConnect() && rtmpClient != null) {
            // No callback is passed, so replies to these invokes are not handled here.
            rtmpClient.invoke(eventName, args, null);
        }
    }

    public boolean isConnected() {
        return checkRtmptConnect();
    }

    protected abstract void connectException(String msg);

    protected abstract void connectSuccess();

    protected abstract Map<String,String> getConnectMethodMap();

    public String getConnectType() {
        return "base";
    }
}
