/*
 * Reports how far a student has watched a playback to the app: report(percent, time) broadcasts
 * ReportConfig.liveReportReceiver with the app's proObj, the percent watched and the position
 * (ms); the listener is asked for those values when the report is sent on its own.
 */
package com.dramevel.koo_main.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dramevel.koo_main.utils.url.UrlUtils;

import java.io.Serializable;

public class UserVodReport {
    private static UserVodReport instance;

    public interface OnUserVodReportListener {
        int getPercent();

        int getTime();
    }

    private Context context;
    private Object proObj;
    private String classId;
    private String webId;
    private String sep;
    private String appId;
    private String ip;
    private OnUserVodReportListener listener;

    public static synchronized UserVodReport getInstance() {
        if (instance == null) {
            instance = new UserVodReport();
        }
        return instance;
    }

    public void initData(Context context, Object proObj, String classId, String webId, String sep,
                         String appId, String ip, OnUserVodReportListener listener) {
        this.context = context.getApplicationContext();
        this.proObj = proObj;
        this.classId = classId;
        this.webId = webId;
        this.sep = sep;
        this.appId = appId;
        this.ip = ip;
        this.listener = listener;
    }

    public Object getProObj() {
        return proObj;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void report(int percent, long time) {
        if (context == null || percent < 0) {
            return;
        }
        Intent intent = new Intent(ReportConfig.liveReportReceiver);
        Bundle bundle = new Bundle();
        if (proObj instanceof Serializable) {
            bundle.putSerializable("proObj", (Serializable) proObj);
        }
        bundle.putInt("percent", percent);
        bundle.putLong("time", time);
        UrlUtils.setToken(bundle);
        intent.putExtras(bundle);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** Ends reporting for this playback. */
    public void stop() {
        listener = null;
    }
}
