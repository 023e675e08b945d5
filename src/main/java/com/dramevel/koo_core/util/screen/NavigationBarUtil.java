/*
 * Works out the screen height in pixels while taking a navigation bar into account. On API 21 and
 * later, getRealScreenHeight starts from the full physical height and runs three checks in turn:
 * whether the system is set to show a navigation bar, whether the window's decor view reports a
 * nonzero inset while the bar is not hidden, and whether the physical height exceeds the height
 * the app can use. Only when all three pass does it subtract that difference. The private helpers
 * read sizes from WindowManager and display metrics, and read hidden platform values through
 * reflection.
 */
package com.dramevel.koo_core.util.screen;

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
import android.view.WindowManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NavigationBarUtil {

    /**
     * 获取屏幕实际的高度
     * 适用于不同版本获取
     *
     * @return 屏幕实际高度
     */
    public static int getRealScreenHeight(Activity activity) {
        AppMethodBeat.i(39206);
        int result = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics includes system decorations, so heightPixels starts as the full panel
            // height.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

            int heightPixels = metrics.heightPixels;
            // Every path that fails a check returns the full physical height; only the innermost
            // path subtracts the bar.
            if (hasNavigationBarConfigured(activity)) {
                if (hasLayoutInsets(activity)) {
                    if (hasNavigationBar(activity)) {
                        // Example: a real height of 2340 and a usable height of 2214 subtract 126,
                        // giving 2214, so the result is the usable height whenever both real-size
                        // reads agree.
                        heightPixels = heightPixels - (getRealHeight(activity) - getDisplayHeight(activity));
                    }
                } else {
                    result = heightPixels;
                    AppMethodBeat.o(39206);
                    return result;
                }
            } else {
                result = heightPixels;
                AppMethodBeat.o(39206);
                return result;
            }

            result = heightPixels;
            AppMethodBeat.o(39206);
            return result;
        }
        // 有版本兼容问题
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Below API 21, the default display height is returned with no navigation-bar check.
        result = windowManager.getDefaultDisplay().getHeight();
        AppMethodBeat.o(39206);
        return result;
    }

    /**
     * 获取屏幕物理高度
     *
     * @param context
     * @return
     */
    private static int getRealHeight(Context context) {
        AppMethodBeat.i(39207);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getRealSize needs KitKat; earlier devices fall back to getSize, which leaves out system
        // decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        int result = point.y;
        AppMethodBeat.o(39207);
        return result;
    }


    /**
     * 获取屏幕物理宽度
     *
     * @param context
     * @return
     */
    private static int getRealWidth(Context context) {
        AppMethodBeat.i(39208);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        int result = point.x;
        AppMethodBeat.o(39208);
        return result;
    }

    /**
     * 获取除去虚拟按键后的高度
     *
     * @param context
     * @return
     */
    private static int getDisplayHeight(Context context) {
        AppMethodBeat.i(39209);
        // Resource display metrics give the area the app can use, which is smaller than the real
        // size when a bar takes up space.
        int result = context.getResources().getDisplayMetrics().heightPixels;
        AppMethodBeat.o(39209);
        return result;
    }

    /**
     * 获取除去虚拟按键后的宽度
     *
     * @param context
     * @return
     */
    private static int getDisplayWidth(Context context) {
        AppMethodBeat.i(39210);
        int result = context.getResources().getDisplayMetrics().widthPixels;
        AppMethodBeat.o(39210);
        return result;
    }


    /**
     * 判断是否存在底部虚拟导航栏
     *
     * @param activity
     * @return
     */
    private static boolean hasLayoutInsets(final Activity activity) {
        AppMethodBeat.i(39211);
        final Window window = activity.getWindow();
        if (window == null) {
            AppMethodBeat.o(39211);
            return false;
        }
        final WindowManager.LayoutParams params = window.getAttributes();
        // Stays false if the window has no attributes, which makes the whole check false whatever
        // the insets are.
        boolean navigationBarVisible = false;
        if (params != null) {
            final ViewGroup decorView = (ViewGroup) window.getDecorView();
            // 导航栏未被隐藏，且窗口负责绘制系统栏背景
            navigationBarVisible = ((decorView.getWindowSystemUiVisibility() | params.systemUiVisibility) & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0
                    && (params.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0;
        }

        final View decorView = window.getDecorView();
        Class decorViewClazz = decorView.getClass();

        // All three insets are read from private decor-view fields by reflection; a missing or
        // inaccessible field prints its stack trace and leaves that inset at 0.
        int bottomMargin = 0;
        try {
            Field field = decorViewClazz.getDeclaredField("mLastBottomInset");
            field.setAccessible(true);
            bottomMargin = field.getInt(decorView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int rightMargin = 0;
        try {
            Field field = decorViewClazz.getDeclaredField("mLastRightInset");
            field.setAccessible(true);
            rightMargin = field.getInt(decorView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int leftMargin = 0;
        try {
            Field field = decorViewClazz.getDeclaredField("mLastLeftInset");
            field.setAccessible(true);
            leftMargin = field.getInt(decorView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 底部无间距时，导航栏可能在右侧或左侧
        int navBarInset;
        // Example: bottom 0 and right 126 give 126; bottom 0, right 0 and left 126 give 126; a
        // nonzero bottom always wins.
        if (bottomMargin == 0 && rightMargin > 0) {
            navBarInset = rightMargin;
        } else if (bottomMargin == 0 && leftMargin > 0) {
            navBarInset = leftMargin;
        } else {
            navBarInset = bottomMargin;
        }

        boolean hasNav = navigationBarVisible && navBarInset > 0;
        AppMethodBeat.o(39211);
        return hasNav;
    }


    /**
     * 判断屏幕物理高度是否大于可用高度（存在虚拟按键栏）
     *
     * @return
     */
    private static boolean hasNavigationBar(Context context) {
        AppMethodBeat.i(39212);
        int realHeight = getRealHeight(context);
        int displayHeight = getDisplayHeight(context);
        // Only extra physical height returns true; a wider real width, as with a side bar, returns
        // false just like no difference.
        if ((realHeight - displayHeight) > 0) {
            AppMethodBeat.o(39212);
            return true;
        } else if ((getRealWidth(context) - getDisplayWidth(context)) > 0) {
            AppMethodBeat.o(39212);
            return false;
        } else {
            AppMethodBeat.o(39212);
            return false;
        }
    }

    /**
     * 判断是否配置了显示虚拟导航栏
     *
     * @return true显示
     */
    private static boolean hasNavigationBarConfigured(Context context) {
        AppMethodBeat.i(39213);
        Resources resources = context.getResources();
        // Looks up the framework's own boolean resource by name; an id of 0 means it was not
        // found, so the default false stays.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");

        boolean hasNavigationBarConfigured = false;
        if (id > 0) {
            hasNavigationBarConfigured = resources.getBoolean(id);
        }
        try {
            // The hidden SystemProperties.get is called through reflection: a qemu.hw.mainkeys
            // value of "1" forces false and "0" forces true, while any other value or a reflection
            // failure keeps the resource value.
            Class sysPropClazz = Class.forName("android.os.SystemProperties");
            Method method = sysPropClazz.getMethod("get", String.class);
            String result = (String) method.invoke(sysPropClazz, "qemu.hw.mainkeys");
            if ("1".equals(result)) {
                hasNavigationBarConfigured = false;
            } else if ("0".equals(result)) {
                hasNavigationBarConfigured = true;
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(39213);
        return hasNavigationBarConfigured;
    }

}
