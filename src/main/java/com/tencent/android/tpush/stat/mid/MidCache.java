/*
 * Keeps one string, the mid, in the application's default SharedPreferences under a fixed key.
 * Access goes through a lazily created instance shared by the whole process. saveMid skips the
 * write when the stored value already equals the new one. loadMid returns null when nothing is
 * stored.
 */
package com.tencent.android.tpush.stat.mid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class MidCache {
    private static MidCache instance = null;
    private Context context = null;
    private SharedPreferences preferences = null;
    private String midKey = "__QQ_MID_STR__";

    private MidCache(Context context) {
        AppMethodBeat.i(46410);
        // Keeping the application context, not the caller's, avoids holding an Activity for as
        // long as the shared instance lives.
        this.context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        AppMethodBeat.o(46410);
    }

    public void saveMid(String mid) {
        AppMethodBeat.i(46411);
        // A null mid never matches, so it is always written. putString with null removes the key,
        // and commit writes synchronously.
        if (mid != null && mid.equals(loadMid())) {
            AppMethodBeat.o(46411);
        } else {
            this.preferences.edit().putString(this.midKey, mid).commit();
            AppMethodBeat.o(46411);
        }
    }

    public String loadMid() {
        AppMethodBeat.i(46412);
        String midAcc = this.preferences.getString(this.midKey, null);
        AppMethodBeat.o(46412);
        return midAcc;
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads from both constructing it. The context passed on later
     * calls is ignored.
     */
    public static MidCache getInstance(Context context) {
        AppMethodBeat.i(46413);
        if (instance == null) {
            synchronized (MidCache.class) {
                try {
                    if (instance == null) {
                        instance = new MidCache(context);
                    }
                } catch (Throwable th) {
                    AppMethodBeat.o(46413);
                    throw th;
                }
            }
        }
        MidCache midCache = instance;
        AppMethodBeat.o(46413);
        return midCache;
    }
}
