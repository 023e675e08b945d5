/*
 * Static wrapper over one SharedPreferences file opened by init. init must run before any other
 * method, because every accessor goes through getPrefs and would otherwise hit a null field.
 * Writes use apply, so values change in memory at once and reach disk asynchronously.
 */
package com.dramevel.koo_core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private static SharedPreferences prefs;

    public static void init(final Context context) {
        prefs = context.getSharedPreferences("gk_xdf_profile", Context.MODE_MULTI_PROCESS);
    }

    private static SharedPreferences getPrefs() {
        return prefs;
    }

    public static void clear() {
        getPrefs().edit().clear().apply();
    }

    public static void putBoolean(final String key, final boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * A key that was never stored reads as false.
     */
    public static boolean getBoolean(final String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static boolean contains(final String key) {
        return getPrefs().contains(key);
    }

    public static void putString(final String key, final String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * A key that was never stored reads as an empty string, not null.
     */
    public static String getString(final String key) {
        return getPrefs().getString(key, "");
    }
}
