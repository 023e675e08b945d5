/*
 * Works out the Activity's usable screen height while allowing for a navigation bar.
 * getActivityHeight starts from the display's real height and subtracts the bar only when three
 * checks agree. The system config must say a bar exists, the window must show it with a non-zero
 * inset, and the real height must exceed the resource height. The other helpers read the real and
 * resource sizes of the default display. The checks read hidden DecorView fields and a hidden
 * system property through reflection and fall back to defaults when these cannot be read.
 */
package com.dramevel.gkandroidsdkad.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;

public class WindowUtils {
    public static int getActivityHeight(Activity activity) {
        AppMethodBeat.i(41117);
        int i;
        // Below API 21 the plain display height is returned with no navigation-bar adjustment.
        if (Build.VERSION.SDK_INT >= 21) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            int windowHeight = displayMetrics.heightPixels;
            if (!hasNavigationBar(activity)) {
                AppMethodBeat.o(41117);
                return windowHeight;
            } else if (!hasNavigationBarInset(activity)) {
                AppMethodBeat.o(41117);
                return windowHeight;
            } else if (isNavigationBarAtBottom(activity)) {
                AppMethodBeat.o(41117);
                // The bar height is the real height minus the resource height; e.g. windowHeight
                // 2340, real 2340 and resource 2214 give 2340 - 126 = 2214.
                return windowHeight - (getRealHeight(activity) - getHeightPixels(activity));
            } else {
                // A bar found on the side, or not found by size, leaves the full real height.
                AppMethodBeat.o(41117);
                return windowHeight;
            }
        }
        i = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        AppMethodBeat.o(41117);
        return i;
    }

    private static int getRealHeight(Context context) {
        AppMethodBeat.i(41118);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        // Before API 19 the code falls back to getSize, which reports the app's usable size rather
        // than the full display.
        if (Build.VERSION.SDK_INT >= 19) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        int i = size.y;
        AppMethodBeat.o(41118);
        return i;
    }

    private static int getRealWidth(Context context) {
        AppMethodBeat.i(41119);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= 19) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        int i = size.x;
        AppMethodBeat.o(41119);
        return i;
    }

    private static int getHeightPixels(Context context) {
        AppMethodBeat.i(41120);
        // The resource metrics height is the figure the real height is compared with when deciding
        // where the bar is and how tall it is.
        int i = context.getResources().getDisplayMetrics().heightPixels;
        AppMethodBeat.o(41120);
        return i;
    }

    private static int getWidthPixels(Context context) {
        AppMethodBeat.i(41121);
        int i = context.getResources().getDisplayMetrics().widthPixels;
        AppMethodBeat.o(41121);
        return i;
    }

    /**
     * Returns true only when the window shows a navigation bar and the inset on the bar's side is
     * positive.
     */
    private static boolean hasNavigationBarInset(Activity activity) {
        boolean insetOnRight;
        boolean hasInset = false;
        AppMethodBeat.i(41122);
        Window window = activity.getWindow();
        // Without a window there is nothing to measure, so no inset is reported.
        if (window == null) {
            AppMethodBeat.o(41122);
            return false;
        }
        boolean hasAndroidMNavigationBar;
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (attrs != null) {
            boolean hasNavigationBarOnScreen;
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            if (Build.VERSION.SDK_INT >= 16) {
                // navigation bar not hidden and the window draws the system bar backgrounds
                hasNavigationBarOnScreen = ((decorView.getWindowSystemUiVisibility() | attrs.systemUiVisibility) & 2) == 0
                        && (attrs.flags & 0x80000000) != 0;
            } else {
                hasNavigationBarOnScreen = false;
            }
            hasAndroidMNavigationBar = hasNavigationBarOnScreen;
        } else {
            hasAndroidMNavigationBar = false;
        }
        View decor = window.getDecorView();
        Class clazz = decor.getClass();
        // Each hidden field is read separately, so a field that cannot be read leaves only its own
        // inset at 0; the failure is printed and ignored.
        int bottomInset = 0;
        try {
            Field bottomInsetField = clazz.getDeclaredField("mLastBottomInset");
            bottomInsetField.setAccessible(true);
            bottomInset = bottomInsetField.getInt(decor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int rightInset = 0;
        try {
            Field rightInsetField = clazz.getDeclaredField("mLastRightInset");
            rightInsetField.setAccessible(true);
            rightInset = rightInsetField.getInt(decor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int leftInset = 0;
        try {
            Field leftInsetField = clazz.getDeclaredField("mLastLeftInset");
            leftInsetField.setAccessible(true);
            leftInset = leftInsetField.getInt(decor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From API 23 the public root insets give the same values without the hidden fields.
        WindowInsets rootInsets = Build.VERSION.SDK_INT >= 23 ? decor.getRootWindowInsets() : null;
        if (rootInsets != null) {
            // Taking the smaller of the stable and current inset makes a bar that is hidden at the
            // moment count as 0.
            bottomInset = Math.min(rootInsets.getStableInsetBottom(), rootInsets.getSystemWindowInsetBottom());
            rightInset = Math.min(rootInsets.getStableInsetRight(), rootInsets.getSystemWindowInsetRight());
            leftInset = Math.min(rootInsets.getStableInsetLeft(), rootInsets.getSystemWindowInsetLeft());
        }
        // A right inset with no bottom inset marks the bar as sitting on the right.
        if (bottomInset == 0 && rightInset > 0) {
            insetOnRight = true;
        } else {
            insetOnRight = false;
        }
        // pick the inset on the side where the navigation bar sits
        if (insetOnRight) {
            leftInset = rightInset;
        } else if (bottomInset != 0 || leftInset <= 0) {
            leftInset = bottomInset;
        }
        // leftInset now holds the chosen side's inset; e.g. bottom 0, right 0 and left 48 keep 48
        // for a bar on the left.
        if (hasAndroidMNavigationBar && leftInset > 0) {
            hasInset = true;
        }
        AppMethodBeat.o(41122);
        return hasInset;
    }

    private static boolean isNavigationBarAtBottom(Context context) {
        AppMethodBeat.i(41123);
        // A real height above the resource height means the bar takes height, so it is at the
        // bottom; every other case returns false, whether the widths differ or not.
        if (getRealHeight(context) - getHeightPixels(context) > 0) {
            AppMethodBeat.o(41123);
            return true;
        } else if (getRealWidth(context) - getWidthPixels(context) > 0) {
            AppMethodBeat.o(41123);
            return false;
        } else {
            AppMethodBeat.o(41123);
            return false;
        }
    }

    private static boolean hasNavigationBar(Context context) {
        AppMethodBeat.i(41124);
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, and the default is then
        // no bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = id > 0 ? res.getBoolean(id) : false;
        // the qemu.hw.mainkeys system property overrides the resource setting
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            // The class is passed as the receiver, which a static method ignores; any reflection
            // failure is swallowed and leaves the resource value in place.
            String ret = (String) clazz.getMethod("get", new Class[]{String.class}).invoke(clazz, new Object[]{"qemu.hw.mainkeys"});
            if ("1".equals(ret)) {
                hasNav = false;
            } else if ("0".equals(ret)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(41124);
        return hasNav;
    }
}
