/*
 * Colours the status bar of an activity, or lets its content run under a transparent bar.
 */
package com.dramevel.koo_core.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarColor {

    /**
     * colorResId is a colour resource id that ContextCompat resolves, not an ARGB value.
     */
    public static void setColor(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and bar backgrounds are enabled, because
        // setStatusBarColor has no visible effect while either is in the wrong state.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Resets the layout flags that setNoColor sets, so content starts below the bar again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }

    public static void setNoColor(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content draw under the transparent bar, and LAYOUT_STABLE keeps
        // the insets steady when the bar shows or hides.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
