/*
 * Holds one default SharedPreferences in a static field set by init and wraps boolean and string
 * reads and writes around it. init must run first, because until then getPrefs returns null and
 * every accessor throws NullPointerException.
 */
package com.dramevel.downloadcheck.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    private static SharedPreferences prefs;

    public static void init(Context ctx){
        // Later init calls keep the first instance.
        if(null != prefs)
            return;
        prefs= PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    private static SharedPreferences getPrefs(){
        return prefs;
    }

    public static void setBoolean(String key,boolean value){
        // apply updates the in-memory values at once and writes to disk in the background.
        getPrefs().edit().putBoolean(key,value).apply();
    }

    public static boolean getBoolean(String key){
        // A missing key reads as false here and as "" in getString.
        return getPrefs().getBoolean(key,false);
    }

    public static void setString(String key,String value){
        getPrefs().edit().putString(key,value).apply();
    }

    public static String getString(String key){
        return getPrefs().getString(key,"");
    }
}
