/*
 * Per-screen status bar styling: dark or light icons on the bar, an immersive (translucent) bar,
 * keyboard resizing, and a toolbar padded by the bar's height.
 */
package com.ixleria.ielts2019.utils.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarUtil {

    private Activity activity;
    private boolean darkFont;
    private boolean immersive;
    private boolean keyboardEnable;

    private StatusBarUtil(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtil with(Activity activity) {
        return new StatusBarUtil(activity);
    }

    public StatusBarUtil keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /**
     * The alpha is what older systems without dark icons would darken the bar by; here the icons
     * themselves turn dark.
     */
    public StatusBarUtil statusBarDarkFont(boolean dark, float alpha) {
        darkFont = dark;
        return this;
    }

    public StatusBarUtil immersive() {
        immersive = true;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (immersive) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        decor.setSystemUiVisibility(flags);
        if (keyboardEnable) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
        activity = null;
    }

    /**
     * Pads the toolbar by the status bar height and grows it by the same amount, for screens
     * drawn under a translucent bar.
     */
    public static void fitToolbarHeight(Activity activity, View toolbar) {
        int barHeight = StatusBarUtil2.getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += barHeight;
            toolbar.setLayoutParams(params);
        }
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + barHeight,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }

    public static void fitStatusBar(Activity activity, View view) {
        fitToolbarHeight(activity, view);
    }
}
