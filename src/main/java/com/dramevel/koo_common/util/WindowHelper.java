package com.dramevel.koo_common.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Switches an activity's window between full screen and a visible status bar, and lets a popup
 * be laid out over the status bar area.
 */
public class WindowHelper {
    private final Activity activity;

    public WindowHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hides the status bar when fullScreen is true and shows it again when false.
     */
    public void setFullScreen(boolean fullScreen) {
        View decorView = activity.getWindow().getDecorView();
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Drops the translucent and full-screen flags, so the window starts from the plain state.
     */
    public void clearWindowFlags() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * With inScreen true the popup may cover the status bar, so a full-height side panel reaches
     * the top of the screen.
     */
    public static void setLayoutInScreen(PopupWindow popupWindow, boolean inScreen) {
        popupWindow.setClippingEnabled(!inScreen);
        popupWindow.setIsLaidOutInScreen(inScreen);
    }
}
