/*
 * Turns connectivity broadcasts into NetworkStateListener callbacks by querying the active network
 * each time a broadcast arrives; NetWorkListener registers it and passes the listener in.
 */
package com.dramevel.koo_common.InterNetListening;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * May stay null; every callback is skipped while no listener is set.
     */
    private NetworkStateListener listener = null;


    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(39304);
        VdsAgent.onBroadcastReceiver(this, context, intent);
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // An available network of a type other than Wi-Fi or mobile triggers no callback at all;
        // only a missing or unavailable network reports a disconnect.
        if (info != null && info.isAvailable()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    if(listener != null) listener.onWifiNetwork();
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    if(listener != null) listener.onMobileNetwork();
                    break;
            }
        } else {   // 无网络
            if(listener != null) listener.onDisconnect();
        }
        AppMethodBeat.o(39304);
    }


    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }
}
