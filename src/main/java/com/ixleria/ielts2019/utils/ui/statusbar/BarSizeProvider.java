package com.ixleria.ielts2019.utils.ui.statusbar;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Heights of the system bars of an activity's screen, read from the platform dimensions and the
 * difference between the real and the usable display size.
 */
public class BarSizeProvider {

    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final boolean hasNavigationBar;

    public BarSizeProvider(Activity activity) {
        Resources resources = activity.getResources();
        statusBarHeight = dimension(resources, "status_bar_height");
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        hasNavigationBar = real.heightPixels - usable.heightPixels > 0 || real.widthPixels - usable.widthPixels > 0;
        navigationBarHeight = hasNavigationBar ? dimension(resources, "navigation_bar_height") : 0;
    }

    private static int dimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    /** The bar below the content: the navigation bar when there is one. */
    public int getBottomBarHeight() {
        return navigationBarHeight;
    }

    public boolean hasNavigationBar() {
        return hasNavigationBar;
    }
}
