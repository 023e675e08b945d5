/*
 * Whether the apps that sharing and contact hand over to are installed, joining a QQ group
 * through the QQ app, and whether a page must be rebuilt because those apps changed while it was
 * in the background.
 */
package com.ixleria.ielts2019.utils.function;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Map;
import java.util.WeakHashMap;

import com.ixleria.ielts2019.base.BaseApplication;

public class AppInstallChecker {

    /** The share apps each page saw installed when it last started. */
    private static final Map<Activity, Integer> seenByPage = new WeakHashMap<>();

    private static boolean isInstalled(Context context, String... packageNames) {
        PackageManager pm = context.getPackageManager();
        for (String name : packageNames) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not this one
            }
        }
        return false;
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq", "com.tencent.tim");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    /** Opens the QQ app on the group of that key; false when QQ cannot take it. */
    public static boolean joinQQGroup(String key, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            BaseApplication.toast("请先安装QQ");
            return false;
        }
    }

    /**
     * True when WeChat, QQ or Weibo was installed or removed since the page last started, so the
     * share options it offers are out of date; false on its first start.
     */
    public static boolean needRestart(Activity page) {
        int installed = (isWeChatInstalled(page) ? 1 : 0) | (isQqInstalled(page) ? 2 : 0) | (isWeiboInstalled(page) ? 4 : 0);
        Integer seen = seenByPage.put(page, installed);
        return seen != null && seen != installed;
    }
}
