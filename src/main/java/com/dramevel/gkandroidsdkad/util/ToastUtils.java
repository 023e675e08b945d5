/*
 * Shows a short toast with a custom layout, centred vertically, using the application context.
 * Each call inflates a new view and replaces the static textView and toast fields, so they always
 * refer to the most recent toast.
 */
package com.dramevel.gkandroidsdkad.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.gkandroidsdkliveinteraction.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ToastUtils {
    private static TextView textView;
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        AppMethodBeat.i(41125);
        Context appContext = context.getApplicationContext();
        View toastView = LayoutInflater.from(appContext).inflate(R.layout.sl_toastview_ad, null);
        textView = (TextView) toastView.findViewById(R.id.toastText);
        toast = new Toast(appContext);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        // Concatenation turns a null msg into the text null instead of passing null to setText.
        textView.setText(msg + "");
        toast.show();
        VdsAgent.showToast(toast);
        AppMethodBeat.o(41125);
    }
}
