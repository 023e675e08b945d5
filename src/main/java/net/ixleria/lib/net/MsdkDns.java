/*
 * An OkHttp Dns resolver that first asks the Tencent HTTP DNS resolver for a host's address and
 * falls back to the system resolver. A single shared instance sets up that resolver and its
 * reporting once, with the context passed on the first call.
 */
package net.ixleria.lib.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

class MsdkDns implements Dns {

    private static MsdkDns instance;

    private MsdkDns(Context context) {
        MSDKDnsResolver.getInstance().init(context);
        UserAction.initUserAction(context);
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static MsdkDns getInstance(Context context) {
        if (instance == null) {
            instance = new MsdkDns(context);
        }
        return instance;
    }


    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Log.d("OkHttpDns", "lookup: " + hostname);
        // IP literals skip HTTP DNS and go straight to the system resolver.
        if (NetworkUtil.isIpAddress(hostname)) {//判断是否是ip
            return Dns.SYSTEM.lookup(hostname);
        }
        try {
            String ips = MSDKDnsResolver.getInstance().getAddrByName(hostname);
            if (!TextUtils.isEmpty(ips)) {
                if (ips.contains(";")) {
                    List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ips.split(";")[0]));
                    Log.d("OkHttpDns", "inetAddresses:" + inetAddresses+Thread.currentThread().getName());
                    return inetAddresses;
                } else {
                    List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ips));
                    Log.d("OkHttpDns", "inetAddresses:" + inetAddresses+Thread.currentThread().getName());
                    return inetAddresses;
                }
            }
        } catch (Exception e) {
            // HTTP DNS failed, fall back to the system resolver below
        }
        // Reached when the HTTP DNS result is empty or any step above threw, so each lookup still
        // gets the system answer.
        return Dns.SYSTEM.lookup(hostname);
    }
}
