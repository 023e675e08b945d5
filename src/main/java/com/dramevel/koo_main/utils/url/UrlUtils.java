/*
 * Builds RTMP play URLs and stream paths from host, port and ID parts, picks either a cached local
 * MP4 path or a remote URL, finds a download directory from the current process name, and copies
 * the token held in AppManager into a Bundle. The methods are static and keep no state of their
 * own. getFilePath relies on getAppProcessName. GetStreamName produces the kind of path that the
 * three-argument GetMediaUrl puts after the host. Each method calls AppMethodBeat.o with its own
 * id before every return, matching the AppMethodBeat.i at its start.
 */
package com.dramevel.koo_main.utils.url;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.utils.StatusUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class UrlUtils {

    public static String GetMediaUrl(String host, int port, String appId, String videoId, String flag, String rateType) {
        AppMethodBeat.i(33222);
        String path = "rtmp://" + host + ":" + port + "/mediaserver/" + flag + appId + videoId + rateType;
        AppMethodBeat.o(33222);
        return path;
    }

    /**
     * 在免流情况下将rtmp地址强制转为免流地址
     */
    public static String GetMediaUrl(String host, int port, String path) {
        AppMethodBeat.i(33223);
        String url = "rtmp://" + host + ":" + port + path;
        // When StatusUtils.isNeedFreePlay() is true, the given host and port are dropped and the
        // same path is placed after a fixed host with no port.
        if (StatusUtils.isNeedFreePlay()) {
            url = "rtmp://" + "xindf.live.17wo.cn" + path;
        }
        AppMethodBeat.o(33223);
        return url;
    }

    public static String GetStreamName(String appId, String videoId, String flag, String rateType) {
        AppMethodBeat.i(33224);
        String path = "/mediaserver/" + flag + appId + videoId + rateType;
        AppMethodBeat.o(33224);
        return path;
    }

    public static String getStreamName(String videoRide) {
        AppMethodBeat.i(33225);
        String url = "/mediaserver/" + videoRide;
        AppMethodBeat.o(33225);
        return url;
    }

    public static String getMp4PlayPath(String mp4Name, String url, boolean isRetentionCut) {
        AppMethodBeat.i(33226);
        // The cached file name is joined to SysConstant.localCacheFileRoomPath after
        // StrUtils.ensureTrailingSlash; otherwise the remote url is returned unchanged.
        if (isRetentionCut) {
            String path = StrUtils.ensureTrailingSlash(SysConstant.localCacheFileRoomPath) + mp4Name;
            AppMethodBeat.o(33226);
            return path;
        } else {
            AppMethodBeat.o(33226);
            return url;
        }
    }

    /**
     * 根据不同的包名选择不同的目录
     */
    public static String getFilePath(Context context, String defaultPath) {
        AppMethodBeat.i(33227);
        String pName = getAppProcessName(context);
        if (AppManager.getParamModule().getCustomer().equals("koo")) {
            String koofilepath = "/storage/emulated/0/Android/data/******/files/Download/";
            // The placeholder in the fixed path is replaced by the process name found for this
            // pid.
            String path = koofilepath.replace("******", pName);
            AppMethodBeat.o(33227);
            return path;
        }
        AppMethodBeat.o(33227);
        return defaultPath;
    }

    /**
     * 根据当前进程获取包名
     */
    public static String getAppProcessName(Context context) {
        AppMethodBeat.i(33228);
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有应用
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        // Returns the name of the first running process whose pid equals this process's pid, or an
        // empty string when none matches.
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid) {//得到当前应用
                AppMethodBeat.o(33228);
                return info.processName;//返回包名
            }
        }
        AppMethodBeat.o(33228);
        return "";
    }

    /**
     * 获取以/结尾的path
     */
    public static String getForLastSlashPath(String local) {
        AppMethodBeat.i(33229);
        // Blank input, including null, is returned as it is; otherwise "a/b" becomes "a/b/" and
        // "a/b/" is left alone.
        if (StrUtils.isBlank(local)) {
            AppMethodBeat.o(33229);
            return local;
        }
        if (!local.endsWith("/")) {
            local = local + "/";
        }
        AppMethodBeat.o(33229);
        return local;
    }

    /**
     * 设置token，用于观看参数传递
     */
    public static void setToken(Bundle args) {
        AppMethodBeat.i(33230);
        if (args == null) {
            AppMethodBeat.o(33230);
            return;
        }
        // With a null Bundle, or a null or empty token, nothing is written, so any "token" entry
        // the Bundle already holds is kept.
        if (AppManager.token == null || "".equals(AppManager.token)) {
            AppMethodBeat.o(33230);
            return;
        }
        args.putString("token", AppManager.token);
        AppMethodBeat.o(33230);
    }
}
