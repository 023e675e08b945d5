/*
 * Static helpers for an APK download feature. They build the file names an APK has while it
 * downloads and once it is complete, choose a cache directory to hold it, and read this app's
 * label and icon from the package manager. They also turn a Drawable into a Bitmap, check whether
 * this app's process is in the foreground, serialize objects with Gson and reject null references.
 * getAppName and getAppIcon both go through the private getPackageInfo lookup and give an empty
 * string or null when it fails. Every method opens with AppMethodBeat.i and calls AppMethodBeat.o
 * with the same id on each return or throw path, so the trace pair stays balanced.
 */
package com.ixleria.ielts2019.download.apkdownloader.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.List;

public final class DownloadAppUtils {
    /**
     * 判空
     */
    public static <T> T checkNotNull(T reference, String msg) {
        AppMethodBeat.i(56346);
        if (reference == null) {
            NullPointerException exception = new NullPointerException(msg);
            // The exit marker is recorded before the throw, so the trace pair also closes on the
            // failure path.
            AppMethodBeat.o(56346);
            throw exception;
        } else {
            AppMethodBeat.o(56346);
            return reference;
        }
    }

    public static String toJson(Object obj) {
        AppMethodBeat.i(56347);
        // A new Gson instance is built on each call, and Gson turns a null obj into the text null.
        String json = (new Gson()).toJson(obj);
        AppMethodBeat.o(56347);
        return json;
    }

    /**
     * Drawable转化为Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        AppMethodBeat.i(56348);
        // 取 drawable 的颜色格式
        Bitmap bitmap;
        // A BitmapDrawable that already holds a bitmap hands back that same bitmap, not a drawn
        // copy, so the caller shares it with the drawable.
        if (drawable instanceof BitmapDrawable) {
            if (((BitmapDrawable) drawable).getBitmap() != null) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                AppMethodBeat.o(56348);
                return bitmap;
            }
        }
        // Any other drawable is drawn into a new bitmap at its intrinsic size, and one whose width
        // or height is not positive gets a 1x1 bitmap instead. ARGB_8888 keeps alpha for a
        // drawable that is not fully opaque, while an opaque one uses the smaller RGB_565.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }
        // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);
        // 把 drawable 内容画到画布中
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        AppMethodBeat.o(56348);
        return bitmap;

    }

    /**
     * {@link #getApkFileName(String)} 方法获取到的是下载完成的apk文件名称
     */
    @NonNull
    public static String getApkFileName(String url) {
        AppMethodBeat.i(56349);
        String apkFileName;
        // A null or empty url gives the fixed name ielts2019.apk. A url of only spaces is not
        // empty to TextUtils, so after trimming it gives ielts2019_.apk.
        if (TextUtils.isEmpty(url)) {
            apkFileName = "ielts2019.apk";
        } else {
            // The trimmed url is appended after an underscore; for example, "v2" gives
            // "ielts2019_v2.apk". This matches the temp name with its "_temp" suffix removed.
            apkFileName = "ielts2019_" + url.trim() + ".apk";
        }

        AppMethodBeat.o(56349);
        return apkFileName;
    }

    /**
     * {@link #getApkTempFileName(String)} 方法获取到的是下载中的apk文件名称
     */
    public static String getApkTempFileName(String url) {
        AppMethodBeat.i(56350);
        String apkTemp;
        // This uses the same naming as getApkFileName with _temp after .apk, so the in-progress
        // file for "v2" is ielts2019_v2.apk_temp.
        if (TextUtils.isEmpty(url)) {
            apkTemp = "ielts2019.apk_temp";
            AppMethodBeat.o(56350);
            return apkTemp;
        } else {
            apkTemp = "ielts2019_" + url.trim() + ".apk_temp";
            AppMethodBeat.o(56350);
            return apkTemp;
        }
    }

    /**
     * 获得缓存目录
     */
    public static String getCacheFilePath(Context context, String fileName) {
        AppMethodBeat.i(56351);
        File cacheFile = null;
        // The external cache is chosen when storage is mounted or is built in rather than
        // removable; otherwise the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cacheFile = context.getExternalCacheDir();
        } else {
            cacheFile = context.getCacheDir();
        }
        // getExternalCacheDir can still return null when external storage is unavailable, so the
        // internal cache is the fallback.
        if (cacheFile == null) {
            cacheFile = context.getCacheDir();
        }
        // No file or directory is created here; the result is only the string cacheDir/fileName,
        // for example .../cache/ielts2019_v2.apk.
        String path = cacheFile.getPath() + File.separator + fileName;
        AppMethodBeat.o(56351);
        return path;
    }

    private static PackageInfo getPackageInfo(Context context) {
        AppMethodBeat.i(56352);
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 ask for the basic PackageInfo of this app's own package, which supplies
            // applicationInfo to getAppName and getAppIcon.
            pi = pm.getPackageInfo(context.getPackageName(),
                    0);

        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, the stack trace is printed and null is returned,
            // which the callers turn into an empty name or a null icon.
            e.printStackTrace();
            AppMethodBeat.o(56352);
            return pi;
        }
        AppMethodBeat.o(56352);
        return pi;
    }

    public static String getAppName(Context context) {
        AppMethodBeat.i(56353);
        String appName = "";
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            // loadLabel returns a CharSequence, which is turned into a plain String here.
            appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        }
        AppMethodBeat.o(56353);
        return appName;
    }

    public static Drawable getAppIcon(Context context) {
        AppMethodBeat.i(56354);
        Drawable drawable = null;
        PackageInfo packageInfo = getPackageInfo(context);

        if (packageInfo != null) {
            drawable = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
        }
        AppMethodBeat.o(56354);
        return drawable;
    }

    public static boolean isAppForeground(Context context) {
        AppMethodBeat.i(56355);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // A null process list is treated as the app not being in the foreground.
        if (appProcesses == null) {
            AppMethodBeat.o(56355);
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the package name counts, so the app's other
            // processes (named package:suffix) are ignored. Importance must be exactly
            // IMPORTANCE_FOREGROUND, so lower levels such as visible return false.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                AppMethodBeat.o(56355);
                return true;
            }
        }
        AppMethodBeat.o(56355);
        return false;
    }
}
