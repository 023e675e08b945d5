/*
 * Static status bar helpers: a solid colour (with an alpha darkening), a transparent bar, dark or
 * light icons, and the bar's height.
 */
package com.ixleria.ielts2019.utils.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Each helper changes the activity's window or its decor view's visibility flags, and the flag
 * helpers add their bits to the flags already set. setDarkFont and setLightMode do the same thing:
 * both turn on the light status bar flag, which makes the icons dark.
 */
public class StatusBarUtil2 {

    /**
     * statusBarAlpha 0 keeps the colour; 255 darkens it fully to black.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // keep is the share of each channel that is left: an alpha of 51 gives 0.8, so a red of
        // 200 becomes 160, with the cast truncating.
        float keep = 1 - statusBarAlpha / 255f;
        // Color.rgb gives an opaque colour, so the alpha of the colour passed in is dropped.
        int shaded = Color.rgb((int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
        // The status bar colour only shows when the window draws the system bar backgrounds.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(shaded);
    }

    public static void setTransparent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN lets the content run under the bar, and LAYOUT_STABLE keeps the insets
        // steady as the bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setDarkFont(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /**
     * Light mode means a light bar, so its icons turn dark.
     */
    public static void setLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        // The light status bar flag exists only from API 23, so older systems keep their icons as
        // they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Context context) {
        // The height is looked up by name in the platform's resources, and an id that is not found
        // gives 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
