/*
 * Holds process-wide singletons behind static accessors. init builds the HTTP client and a fresh
 * user profile, then initialises the GK configuration and PrefsUtils with the given context. The
 * context accessor reads the application context back from GK, so getString and both network
 * checks depend on init having run first. The network checks query the platform
 * ConnectivityManager on every call rather than caching a result.
 */
package com.dramevel.koo_main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dramevel.koo_common.log.HttpPoster;
import com.dramevel.koo_core.net.NetRequest;
import com.dramevel.koo_core.net.NetRequestBuilder;
import com.dramevel.koo_core.prefs.PrefsUtils;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.module.UserProfile;
import com.tencent.mars.xlog.CrashHandler;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

public class AppManager {
    private static NetRequest mRestClient;
    private static UserProfile mUserProfile;
    private static CrashHandler logManage;
    private static HttpPoster logToServer;
    private static ParamModule mParamModule;

    /**
     * Public mutable statics shared by all callers; nothing here assigns them, so they hold Java
     * defaults until other code sets them.
     */
    public static Map<String, Integer> modulePermisionDic;
    public static int netWorkType;
    public static String token;

    public static void init(final Context context) {
        AppMethodBeat.i(32637);
        //初始化 网络请求Client引擎
        NetRequestBuilder requestBuilder = NetRequest.newBuilder();
        // Replaced on every init call, so repeated calls discard the previous client and user
        // profile.
        mRestClient = requestBuilder.setContext(context).build();
        mUserProfile = new UserProfile();

        //统一配置文件
        GK.init(context);
        //初始化 PrefsUtils
        PrefsUtils.init(context);
        AppMethodBeat.o(32637);
    }

    /**
     * Single shared slot where the last value set wins; getParamModule returns null until one is
     * set.
     */
    public static void setParamModule(ParamModule paramModule) {
        mParamModule = paramModule;
    }


    public static ParamModule getParamModule() {
        return mParamModule;
    }



    public static Context getContext() {
        AppMethodBeat.i(32638);
        Context context = GK.getApplicationContext();
        AppMethodBeat.o(32638);
        return context;
    }

    public static NetRequest getRestClient() {
        return mRestClient;
    }

    public static UserProfile getUserProfile() {
        return mUserProfile;
    }

    public static String getString(int resId) {
        AppMethodBeat.i(32639);
        // Falls back to an empty string when no context is available, so callers cannot tell a
        // missing context from an empty resource.
        if(getContext() == null) {
            AppMethodBeat.o(32639);
            return "";
        }
        String str = getContext().getString(resId);
        AppMethodBeat.o(32639);
        return str;
    }

    //检查网络是否可用
    public static boolean isNetWorkAvailable() {
        AppMethodBeat.i(32640);
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // unavailable.
        boolean available =  (activeNetworkInfo != null && activeNetworkInfo.isConnected());
        AppMethodBeat.o(32640);
        return available;
    }

    //检测Wifi是否已连接或正在连接
    public static boolean isNetWorkWifiAvailable () {
        AppMethodBeat.i(32641);
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getNetworkInfo (ConnectivityManager.TYPE_WIFI) != null) {
            NetworkInfo.State wifi_s = cm.getNetworkInfo (ConnectivityManager.TYPE_WIFI).getState ();
            // A Wi-Fi link that is still connecting already counts as available, so true does not
            // guarantee that traffic can flow yet.
            if (wifi_s == NetworkInfo.State.CONNECTED ||wifi_s == NetworkInfo.State.CONNECTING) {
                AppMethodBeat.o(32641);
                return true;
            } else {
                AppMethodBeat.o(32641);
                return false;
            }
        } else {
            AppMethodBeat.o(32641);
            return false;
        }
    }


}
