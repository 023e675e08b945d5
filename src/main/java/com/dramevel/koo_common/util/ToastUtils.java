/*
 * Shows short toasts. showToast resolves a string resource and hands the text to showToastText,
 * which returns early on a null context or empty text.
 */
package com.dramevel.koo_common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * Short toasts from a string resource or from text; empty text shows nothing.
 */
public class ToastUtils {

    public static void showToast(Context context, int stringId) {
        // The context must not be null here, because getString runs before showToastText's null
        // check.
        showToastText(context, context.getString(stringId));
    }

    public static void showToastText(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps the toast from holding on to an activity that may close.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }
}
