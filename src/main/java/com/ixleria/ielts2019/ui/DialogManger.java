/*
 * Shared prompts shown before a job that the user's settings hold back.
 */
package com.ixleria.ielts2019.ui;

import android.app.Activity;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.ui.dialog.NormalDialog;

public class DialogManger {

    /**
     * Tells the user that downloads wait for WiFi because downloading over mobile data is off.
     */
    public static void NonWifiDownLoadPrompt(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new NormalDialog.Builder()
                .setMode(NormalDialog.POSITIVE)
                .setMessage(activity.getString(R.string.non_wifi_download_hint))
                .setPositiveText(activity.getString(R.string.netbtn_know))
                .build(activity)
                .show();
    }
}
