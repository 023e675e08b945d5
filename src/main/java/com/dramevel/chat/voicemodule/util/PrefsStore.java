/*
 * Holds one process-wide SharedPreferences, the app's default one, and exposes string get and put
 * on it for the download and text-flow code.
 */
package com.dramevel.chat.voicemodule.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class PrefsStore {

    /**
     * Set once by init and shared by all callers; putString and getString use it directly, with no
     * null check.
     */
    private static SharedPreferences prefs;

    /**
     * Must be called before putString or getString, because prefs stays null until then. Later
     * calls keep the first instance.
     */
    public synchronized static void init(Context mContext) {
        AppMethodBeat.i(40576);
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        }
        AppMethodBeat.o(40576);
    }

    private static SharedPreferences getPrefs() {
        return prefs;
    }

    public static void putString(String key, String value) {
        AppMethodBeat.i(40577);
        // apply writes to disk asynchronously, but later getString calls in the same process see
        // the value at once.
        getPrefs().edit().putString(key, value).apply();
        AppMethodBeat.o(40577);
    }

    public static String getString(String key) {
        AppMethodBeat.i(40578);
        // A missing key yields "", which callers test for.
        String fileName = getPrefs().getString(key, "");
        AppMethodBeat.o(40578);
        return fileName;
    }
}
