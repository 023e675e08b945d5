package com.dramevel.koo_main.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the rooms. showShort adds a toast after any already showing; showNewShort
 * replaces the one it showed last.
 */
public class ToastUtil {
    private static Toast lastToast;

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showNewShort(Context context, String msg) {
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        lastToast.show();
    }
}
