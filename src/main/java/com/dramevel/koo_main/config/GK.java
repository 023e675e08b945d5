/*
 * Static shortcuts over Configurater's single map. init stores the Android Context under
 * APPLICATION_CONTEXT as a strongly held value and hands back the Configurater for chaining; the
 * getters read that same map directly. Unlike Configurater.getConfiguration, none of these reads
 * checks the ready flag.
 */
package com.dramevel.koo_main.config;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.WeakHashMap;

public class GK {


    public static Configurater init(Context context) {
        AppMethodBeat.i(32738);
        getConfiguration().put(ConfigType.APPLICATION_CONTEXT.name(), context);
        Configurater configurater = Configurater.getInstance();
        AppMethodBeat.o(32738);
        return configurater;
    }

    public static WeakHashMap<String, Object> getConfiguration() {
        AppMethodBeat.i(32739);
        WeakHashMap<String, Object> gkConfigs = Configurater.getInstance().getGKConfigs();
        AppMethodBeat.o(32739);
        return gkConfigs;
    }


    public static Object getConfiguration(String key) {
        AppMethodBeat.i(32740);
        Object forObjectKey = Configurater.getInstance().getGKConfigs().get(key);
        AppMethodBeat.o(32740);
        return forObjectKey;
    }

    public static String getConfigurationVal(ConfigType type) {
        AppMethodBeat.i(32741);
        // For an unset key, get returns null and toString then throws NullPointerException; any
        // other value comes back as its toString text.
        String val = Configurater.getInstance().getGKConfigs().get(type.name()).toString();
        AppMethodBeat.o(32741);
        return val;
    }

    public static Context getApplicationContext() {
        AppMethodBeat.i(32742);
        // Returns null before init or after cleanConfigurater.
        Context context = (Context) getConfiguration().get(ConfigType.APPLICATION_CONTEXT.name());
        AppMethodBeat.o(32742);
        return context;
    }




    public static Configurater getConfigurater() {
        AppMethodBeat.i(32743);
        Configurater instance = Configurater.getInstance();
        AppMethodBeat.o(32743);
        return instance;
    }
}
