/*
 * Shows custom toasts built from inflated layouts with the application context, so callers need no
 * Activity. showToast picks either a fixed network-error layout or a text layout. showImageToast
 * adds an icon from a drawable resource. Both set the requested gravity, show the toast, pass it
 * to VdsAgent.showToast, and log any exception instead of throwing it.
 */
package com.ixleria.ielts2019.utils.function;

import android.app.Application;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;

public class ToastUtil {

    public static void showToast(String msg, int gravity) {
        Application context = BaseApplication.getBaseApplication();
        // A null message shows nothing; an empty string still shows an empty toast.
        if (msg == null) {
            return;
        }
        try {
            Toast toast = new Toast(context);
            LayoutInflater mInflater = LayoutInflater.from(context);
            View toastView = null;
            // A message that contains either network-error phrase uses a layout whose text is not
            // set here, so the rest of msg is not shown.
            if (null != msg && (msg.contains("无网络") || msg.contains("网络异常，请检查"))) {
                toastView = mInflater.inflate(R.layout.layout_toast_net_error, null);
            } else {
                toastView = mInflater.inflate(R.layout.layout_toast, null);
                TextView mTvToastText = (TextView) toastView.findViewById(R.id.toastText);
                mTvToastText.setText(msg);
            }
            int yOffset = 0;
            // Only Gravity.BOTTOM is lifted 50 pixels from the edge; every other gravity uses an
            // offset of 0.
            if (gravity == Gravity.BOTTOM) {
                yOffset = 50;
            }
            toast.setGravity(gravity, 0, yOffset);
            toast.setView(toastView);
            toast.show();
            VdsAgent.showToast(toast);
        } catch (Exception e) {
            // Inflation or display errors are logged under the tag TOAST and not rethrown.
            Logger.logError("TOAST", e.getMessage());
        }
    }

    /**
     * 显示带图标的Toast
     */
    public static void showImageToast(String msg, int resId, int gravity) {
        Application context = BaseApplication.getBaseApplication();
        if (msg == null) {
            return;
        }
        try {
            Toast toast = new Toast(context);
            LayoutInflater mInflater = LayoutInflater.from(context);
            View toastView = null;
            toastView = mInflater.inflate(R.layout.layout_toast_image_text, null);
            TextView mTvToastText = (TextView) toastView.findViewById(R.id.tv_toast_text);
            mTvToastText.setText(msg);
            ImageView ivIcon = (ImageView) toastView.findViewById(R.id.iv_toast_image);
            // resId must name a drawable; it is shown in the icon view next to the message.
            ivIcon.setImageResource(resId);
            int yOffset = 0;
            if (gravity == Gravity.BOTTOM) {
                yOffset = 50;
            }
            toast.setGravity(gravity, 0, yOffset);
            toast.setView(toastView);
            toast.show();
            VdsAgent.showToast(toast);
        } catch (Exception e) {
            Logger.logError("TOAST", e.getMessage());
        }
    }

}
