/*
 * Measures round-trip time to one RTMP server by connecting and then sending a fixed number of
 * TestSpeed calls, each one only after the previous reply arrives. readyStartTest must run first
 * to build the client and parameters, then startTest connects and arms a timeout timer. Both the
 * reply chain and the timer end in NotifySpeedResult, which hands IP, port and average to the
 * CallBack. sendPacket and the timer task lock the same instance and check isTest, so one run
 * reports once.
 */
package com.dramevel.koo_rtmpt.speed;

import android.util.Log;

import com.dramevel.koo_rtmpt.task.ThreadTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.red5.server.api.service.IPendingServiceCall;
import org.red5.server.api.service.IPendingServiceCallback;
import org.red5.server.net.rtmp.RTMPClient;

public class RtmpSpeed {

    private String testIp;
    private String testPort;
    private int sendCount = 0;
    private int maxSendCount;// 最大发送次数
    private int timeOut;
    private String appName;
    private boolean isEncrypted;
    private double averageSpeed = 1000000.0;// 平均网速，单位毫秒，默认为极大值

    private CallBack handler;// 结果返回对象

    private String sendStr;
    private String testModule;
    private long sendTime;

    private boolean isTest = false;
    private List<Long> testSpeedArray;

    private Object[] userPropertiesForTest;

    private RTMPClient rtmpClient;

    private Map<String, Object> defParams = null;

    private Timer timeoutTimer;


    /**
     * @Description: 初始化
     */
    public RtmpSpeed(String testIp, String testPort, String sendStr, String testModule,
                     Object[] userPropertiesForTest, String appName, CallBack handler) {
        this.testIp = testIp;
        this.testPort = testPort;
        this.testModule = testModule;
        this.sendStr = sendStr;
        this.userPropertiesForTest = userPropertiesForTest;
        this.handler = handler;
        this.appName = appName;
    }

    /**
     * Builds a fresh client, so setEncrypted must be called before this to take effect;
     * Integer.parseInt throws NumberFormatException here if testPort is not a decimal number.
     */
    public void readyStartTest(int maxCount, int timeOut) {

        this.maxSendCount = maxCount;
        this.timeOut = timeOut;
        this.sendCount = 0;

        rtmpClient = new RTMPClient();
        rtmpClient.setEncrypted(isEncrypted);

        testSpeedArray = new ArrayList<Long>();

        defParams = rtmpClient.makeDefaultConnectionParams(testIp, Integer.parseInt(testPort), appName);
    }

    public void startTest() {

        if (rtmpClient == null)
            return;

        try {


            this.isTest = true;

            // Connect happens inside the runnable given to ThreadTask.excuteCahce, and its reply
            // callback starts the send chain.
            ThreadTask.excuteCahce(new Runnable() {

                @Override
                public void run() {
                    if (rtmpClient == null)
                        return;
                    Log.d("startTest start", testIp + ":" + testPort);
                    rtmpClient.connect(testIp, Integer.parseInt(testPort), defParams, new IPendingServiceCallback() {

                        @Override
                        public void resultReceived(IPendingServiceCall result) {
                            // A null timeoutTimer or client means the test was destroyed or not yet
                            // armed, so late replies are dropped.
                            if (timeoutTimer == null || rtmpClient == null)
                                return;

                            String method = result.getServiceMethodName();
                            Log.d("startTest", method + " " + testIp + ":" + testPort);
                            // The connect reply triggers the first send and each TestSpeed reply
                            // the next, so only one call is outstanding at a time.
                            if ("connect".equals(method)) {
                                sendPacket();
                            } else if ("TestSpeed".equals(method)) {
                                sendPacket();
                            }
                        }
                    }, userPropertiesForTest);
				}
            });
            timeoutTimer = new Timer();
            // Delay and period are both timeOut seconds; the 1000L factor keeps the product in
            // long arithmetic.
            timeoutTimer.schedule(new TestSpeedTimerTask(), timeOut * 1000L, timeOut * 1000L);
        } catch (Exception e) {

        }
    }

    /**
     * @Description: 发送测速数据包
     */
    private synchronized void sendPacket() {

        if (isTest == false)
            return;

        // 计算&返回
        if (sendCount != 0) {
            // sendCount is 0 only on the call after connect, when nothing has been sent yet, so
            // timing starts from the second call.
            Date curTime = new Date();
            long diffTime = curTime.getTime() - sendTime;
            testSpeedArray.add(diffTime);
        }
        // With maxSendCount 3: the connect reply sends #1, the next two replies record t1 and t2
        // and send #2 and #3, and the third reply records t3 and reaches the else branch.
        if (sendCount < maxSendCount) {
            // 发送
            sendCount++;
            Object[] param = new Object[]{sendStr};
            rtmpClient.invoke("TestSpeed", param, null);

            // 记录发送开始时间
            Date sendTime = new Date();
            this.sendTime = sendTime.getTime();
        } else {
            // 完成
            isTest = false;
            rtmpClient.disconnect();// 断开连接

            long timeTotal = 0;
            for (Long time : testSpeedArray) {
                timeTotal += time;
            }
            // Divides by maxSendCount, which equals the sample count on this path, e.g.
            // (40+60+50)/3 = 50.0 ms; with maxSendCount 0 the first call lands here and 0/0.0
            // gives NaN.
            averageSpeed = timeTotal * 1.0 / (maxSendCount * 1.0);

            NotifySpeedResult();
        }
    }

    /**
     * Cancels the timer and clears isTest before calling back; objs[0] is the IP string, objs[1]
     * the port string and objs[2] the average boxed as a Double.
     */
    private void NotifySpeedResult() {
        ClearnTimerTask(timeoutTimer);
        isTest = false;
        if (handler != null) {
            Object[] objs = new Object[3];
            objs[0] = testIp;
            objs[1] = testPort;
            objs[2] = averageSpeed;
            handler.execute(objs);
        }
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getTestIp() {
        return testIp;
    }

    public void setTestIp(String testIp) {
        this.testIp = testIp;
    }

    public String getTestPort() {
        return testPort;
    }

    public void setTestPort(String testPort) {
        this.testPort = testPort;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    /**
     * Drops the client, so startTest returns early until readyStartTest runs again, and late
     * replies stop at the null check in resultReceived.
     */
    public void destory() {
        ClearnTimerTask(timeoutTimer);
        if (rtmpClient != null) {
            rtmpClient.disconnect();
            rtmpClient = null;
        }
    }


    /**
     * Cancels its own timer on its first run, so despite the fixed period it acts at most once per
     * timer.
     */
    public class TestSpeedTimerTask extends TimerTask {

        @Override
        public void run() {
            ClearnTimerTask(timeoutTimer);
            // 超时仍在测速时，直接返回当前结果
            synchronized (RtmpSpeed.this) {
                // averageSpeed is only recomputed on completion, so a timeout reports its prior
                // value: 1000000.0 on a fresh object, or whatever setAverageSpeed or an earlier
                // run left.
                if (isTest) {
                    NotifySpeedResult();
                }
            }
        }
    }

    /*
     * 结束定时任务
     */
    public void ClearnTimerTask(Timer timeTaskObj) {
        // Timer.cancel may be called more than once, so the repeated calls from the task,
        // NotifySpeedResult and destory have no further effect.
        if (timeTaskObj != null) {
            timeTaskObj.cancel();
        }
    }
}
