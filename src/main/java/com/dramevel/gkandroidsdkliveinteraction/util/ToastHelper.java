/*
 * Shows a short toast, centered vertically, using a custom layout. Each call inflates a fresh view
 * and replaces the static toast and messageView fields. A null message is shown as the text "null"
 * because of the string concatenation. Earlier toasts are not cancelled.
 */
package com.dramevel.gkandroidsdkliveinteraction.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramevel.gkandroidsdkliveinteraction.R;

/**
 * @Describe:Toast提示
 */
public class ToastHelper {
    private static Toast toast;
    private static TextView messageView;

    public static void show(Context context, String message)
    {
        Context appContext = context.getApplicationContext();
        View toastView = LayoutInflater.from(appContext).inflate(R.layout.gk_live_toastview_common, null);
        messageView = (TextView) toastView.findViewById(R.id.toastText);
        //Toast显示居中,大小根据TextView
        toast = new Toast(appContext);
        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        messageView.setText(message+"");
        toast.show();
    }
}
