/*
 * Device and build values the app sends with its requests: the common headers, the channel and
 * the screen width.
 */
package com.ixleria.ielts2019.utils;

import com.ixleria.ielts2019.BuildConfig;
import com.ixleria.ielts2019.base.BaseApplication;

import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppConstants {

    public static String getChannel() {
        return "official";
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("app-version", getVersionName());
        headers.put("channel", getChannel());
        headers.put("platform", "android");
        return headers;
    }

    public static Map<String, String> getRequestHeaders() {
        return getHeaders();
    }

    public static String getUserAgent(String base) {
        return buildUserAgent(base);
    }

    public static String buildUserAgent(String base) {
        return (base == null ? "" : base + " ") + "ielts2019/" + getVersionName();
    }

    public static int getScreenWidth() {
        return BaseApplication.getBaseApplication().getResources().getDisplayMetrics().widthPixels;
    }

    /** This device's id (the platform's per-app Android id). */
    public static String getDeviceId() {
        return Settings.Secure.getString(BaseApplication.getBaseApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device id sent as "imei": the Android id, since the phone's IMEI is not readable. */
    public static String getImei() {
        return getDeviceId();
    }

    /** The first IPv4 address of this device that is not the loopback, or "" when offline. */
    public static String getIpAddress() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no address to report
        }
        return "";
    }

    /** The addresses a host name resolves to, joined by ","; only IPv4 ones when ipv4Only. */
    public static String getHostAddress(String host, boolean ipv4Only) {
        StringBuilder addresses = new StringBuilder();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (!ipv4Only || address instanceof Inet4Address) {
                    if (addresses.length() > 0) {
                        addresses.append(',');
                    }
                    addresses.append(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            return "";
        }
        return addresses.toString();
    }
}
