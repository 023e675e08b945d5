/*
 * Wraps the "ixleria_download_pre" SharedPreferences file behind a lazily created singleton and
 * reads the carrier free-traffic flag and domain from it. The prefs and editor fields are static
 * and set by the public constructor, so each new instance rebinds them for every holder.
 */
package com.ixleria.downLoad.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static PreferenceHelper instance;


    public PreferenceHelper(Context context) {

        prefs = context.getSharedPreferences("ixleria_download_pre", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static PreferenceHelper getInstance(Context context) {
        // The first context passed decides which preferences are opened; contexts passed later are
        // ignored.
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }


    public String getString(String key, String defaultValue) {

        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {

        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * 是否联通免流
     */
    public boolean isLiantongFree() {
        return getBoolean("is_liantong_free", false);
    }


    /**
     * 获取域名
     */
    public String getLiantongDomain() {
        return getString("liantong_domain", "");
    }




    /**
     * 整体免流是否开启
     */
    public boolean isFreeEnabled() {
        return false;
    }
}
