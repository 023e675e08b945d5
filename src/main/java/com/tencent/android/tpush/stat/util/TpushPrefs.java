/*
 * Reads and writes long, int and string values in a SharedPreferences file named .tpush_mta,
 * falling back to the default preferences when that file cannot be opened. Each accessor prefixes
 * the caller's name with "tpush_" and passes it through PrefKeys.buildKey with the context. A get
 * and a put with the same name and context therefore reach the same entry. Writes use commit,
 * which blocks until the value is persisted.
 */
package com.tencent.android.tpush.stat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TpushPrefs {
    /**
     * Reassigned on every getPreferences call rather than reused, so it holds whichever
     * preferences the most recent call resolved.
     */
    private static SharedPreferences sharedPreferences = null;

    /**
     * Synchronized on the class, so concurrent callers resolve the preferences one at a time.
     * Returns null only when opening the named file throws and the default-preferences fallback
     * throws too.
     */
    static synchronized SharedPreferences getPreferences(Context context) {
        SharedPreferences defaultSharedPreferences;
        AppMethodBeat.i(46523);
        try {
            // From API 11, mode 4 is Context.MODE_MULTI_PROCESS, which makes the file be reloaded
            // when another process has changed it. Older levels use MODE_PRIVATE (0).
            if (Build.VERSION.SDK_INT >= 11) {
                sharedPreferences = context.getSharedPreferences(".tpush_mta", 4);
            } else {
                sharedPreferences = context.getSharedPreferences(".tpush_mta", 0);
            }
            if (sharedPreferences == null) {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            }
            defaultSharedPreferences = sharedPreferences;
            AppMethodBeat.o(46523);
        } catch (Throwable th) {
            try {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            } catch (Exception e) {
                AppMethodBeat.o(46523);
                return null;
            }
            defaultSharedPreferences = sharedPreferences;
            AppMethodBeat.o(46523);
        }
        return defaultSharedPreferences;
    }

    public static long getLong(Context context, String str, long j) {
        AppMethodBeat.i(46524);
        // Example: the name "x" becomes "tpush_x" before buildKey, and j is returned when nothing
        // is stored under the built key. A value of another type stored there makes getLong throw
        // ClassCastException.
        long j2 = getPreferences(context).getLong(PrefKeys.buildKey(context, "tpush_" + str), j);
        AppMethodBeat.o(46524);
        return j2;
    }

    public static void putLong(Context context, String str, long j) {
        AppMethodBeat.i(46525);
        // The key is built before the editor is opened. The boolean result of commit is not
        // checked.
        String a = PrefKeys.buildKey(context, "tpush_" + str);
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putLong(a, j);
        edit.commit();
        AppMethodBeat.o(46525);
    }

    public static int getInt(Context context, String str, int i) {
        AppMethodBeat.i(46526);
        // The parameter i is reused: it serves as the default and then holds the result.
        i = getPreferences(context).getInt(PrefKeys.buildKey(context, "tpush_" + str), i);
        AppMethodBeat.o(46526);
        return i;
    }

    public static void putInt(Context context, String str, int i) {
        AppMethodBeat.i(46527);
        String a = PrefKeys.buildKey(context, "tpush_" + str);
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putInt(a, i);
        edit.commit();
        AppMethodBeat.o(46527);
    }

    public static String getString(Context context, String str, String str2) {
        AppMethodBeat.i(46528);
        str2 = getPreferences(context).getString(PrefKeys.buildKey(context, "tpush_" + str), str2);
        AppMethodBeat.o(46528);
        return str2;
    }

    public static void putString(Context context, String str, String str2) {
        AppMethodBeat.i(46529);
        String a = PrefKeys.buildKey(context, "tpush_" + str);
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString(a, str2);
        edit.commit();
        AppMethodBeat.o(46529);
    }
}
