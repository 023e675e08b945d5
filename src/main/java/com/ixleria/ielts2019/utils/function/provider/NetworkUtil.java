/*
 * Network state of a context, and a check of whether a host name is a literal IPv4 address.
 */
package com.ixleria.ielts2019.utils.function.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

public class NetworkUtil {

    private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isNetworkAvailable(Context context) {
        // Uses the application context, so an Activity that is passed in is not held by the
        // service lookup.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isIpAddress(String host) {
        // A null host gives false instead of reaching the matcher.
        return host != null && IPV4.matcher(host).matches();
    }
}
