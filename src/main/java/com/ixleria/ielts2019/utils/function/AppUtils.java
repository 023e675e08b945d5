/*
 * Static helpers about the device and the app: network state, permissions, storage, screen size,
 * the soft keyboard, processes and JSON text of objects.
 */
package com.ixleria.ielts2019.utils.function;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.ixleria.ielts2019.BuildConfig;
import com.ixleria.ielts2019.base.BaseApplication;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.ixleria.lib.net.NetworkManager;

/**
 * Every method is static and reads device state when called; the methods without a Context
 * parameter use the object from BaseApplication.getBaseApplication(), which must already exist.
 */
public class AppUtils {

    /** The product build (API_ENV 3) talks to the live servers; other builds are test builds. */
    public static boolean isOnline() {
        return BuildConfig.API_ENV == 3;
    }

    private static NetworkInfo activeNetwork() {
        // A missing connectivity service is treated the same as having no active network, so
        // callers get null rather than an exception.
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getBaseApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // A network that exists but is only connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // On mobile data this is false even though isNetworkAvailable is true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi() {
        return isWifiConnected();
    }

    public static boolean hasPermission(String permission) {
        Context context = BaseApplication.getBaseApplication();
        // Checks this app's own pid and uid, so the answer is whether this app holds the
        // permission right now.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        // Mounted storage alone is not enough; the root directory must also be writable.
        return isSdCardMounted() && Environment.getExternalStorageDirectory().canWrite();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width in pixels for the current orientation, so the result changes when the device
        // rotates.
        return metrics.widthPixels;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, which becomes 28 instead of being cut to 27.
        return (int) (dp * BaseApplication.getBaseApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the focused view, so nothing happens when no view has
        // focus.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Toggling shows a hidden keyboard and hides a shown one, so the result depends on the
            // keyboard's current state.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /** Ends this app's process with that name (for example the live-room process). */
    public static void killProcessByName(String processName) {
        ActivityManager am = (ActivityManager) BaseApplication.getBaseApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The calling process is skipped even if its name matches, so a process never ends
            // itself this way.
            if (processName.equals(info.processName) && info.pid != Process.myPid()) {
                Process.killProcess(info.pid);
            }
        }
    }

    /** The JSON of an object as UTF-8 bytes, as stored with a download task. */
    public static byte[] serialize(Object object) {
        // Encoding as UTF-8 keeps non-ASCII text intact; a new Gson is built on each call.
        return new Gson().toJson(object).getBytes(StandardCharsets.UTF_8);
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * The query of a page address for the login bridge: "url" plus the signed request parameters
     * (app id, time and signature) that the network manager adds to every call.
     */
    public static String buildSignedQuery(String url) {
        // A TreeMap keeps the keys in sorted order, "sid" before "url".
        Map<String, String> params = new TreeMap<>();
        params.put("sid", SessionUtils.getSid());
        params.put("url", url);
        Map<String, String> signed = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params);
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Only the values are percent-encoded, and keys are written as they are, so a url
            // value "a b" becomes "url=a%20b".
            query.append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
        }
        return query.toString();
    }
}
