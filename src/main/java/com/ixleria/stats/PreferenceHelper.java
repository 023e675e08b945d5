/*
 * Lazily created singleton over the private preference file ixleria_stats_pre, exposing long
 * reads including the stored abnormal exit time.
 */
package com.ixleria.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class PreferenceHelper {
    private static SharedPreferences prefs;
    private static PreferenceHelper instance;
    private static SharedPreferences.Editor editor;

    /**
     * Each construction reassigns the static prefs and editor, so all instances read the same
     * file.
     */
    public PreferenceHelper(Context context) {
        AppMethodBeat.i(25314);
        prefs = context.getSharedPreferences("ixleria_stats_pre", 0);
        editor = prefs.edit();
        AppMethodBeat.o(25314);
    }

    public static PreferenceHelper getInstance(Context context) {
        AppMethodBeat.i(25315);
        // Only the first call's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        PreferenceHelper preferenceHelper = instance;
        AppMethodBeat.o(25315);
        return preferenceHelper;
    }

    public long getLong(String key, long defaultVal){
        AppMethodBeat.i(25316);
        long aLong = prefs.getLong(key, defaultVal);
        AppMethodBeat.o(25316);
        return aLong;
    }

    /**
     * 获取上一次APP未正常退出的时间
     */
    public long getAbnormalExitTime(){
        AppMethodBeat.i(25317);
        // Returns 0 when the app_not_normal_exit_time key was never stored.
        long lastAbnormalExitTime = getLong("app_not_normal_exit_time", 0);
        AppMethodBeat.o(25317);
        return lastAbnormalExitTime;
    }
}
