/*
 * Registers a NetworkChangeReceiver for connectivity changes as soon as it is built, forwards a
 * listener to it, and offers a one-off query of the current network type; stop unregisters the
 * receiver.
 */
package com.dramevel.koo_common.InterNetListening;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class NetWorkListener {

    private Context context;
    private IntentFilter filter;
    private NetworkChangeReceiver receiver;

    public NetWorkListener(Context context) {
        AppMethodBeat.i(39300);
        this.context = context;
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkChangeReceiver();
        // Broadcasts arrive from construction on, but callbacks stay silent until setListener is
        // called.
        context.registerReceiver(receiver, filter);
        AppMethodBeat.o(39300);
    }

    public void setListener(NetworkStateListener listener) {
        AppMethodBeat.i(39301);
        receiver.setListener(listener);
        AppMethodBeat.o(39301);
    }

    //停止监听
    public void stop(){
        AppMethodBeat.i(39302);
        try {
            // Exceptions are swallowed, so a second stop call does not crash; unregisterReceiver
            // throws IllegalArgumentException for a receiver that is not registered.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        AppMethodBeat.o(39302);
    }

    public int getNetworkType(){
        AppMethodBeat.i(39303);
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Uses isConnected rather than the receiver's isAvailable check, and returns -1 when there
        // is no network or its type is neither Wi-Fi nor mobile.
        if (info != null && info.isConnected()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    AppMethodBeat.o(39303);
                    return ConnectivityManager.TYPE_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    AppMethodBeat.o(39303);
                    return ConnectivityManager.TYPE_MOBILE;
                default:
                AppMethodBeat.o(39303);
                return -1;
            }
        }else {
            AppMethodBeat.o(39303);
            return -1;
        }
    }
}
