/*
 * Converts dp to pixels using the display's density. Also estimates the navigation bar height as
 * the difference between the real screen height and the height the app can use.
 */
package com.dramevel.chat.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * @Description 提供单位dp与像素之间的转换工具类
 */
public class DimensionUtils {

    public static int dpToPx(Context context, float dpValue) {
        // The cast truncates, so 10 dp at density 2.75 gives 27.5 and returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static int getNavigationBarHeight(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        int height = 0;
        try {
            // getRealMetrics is called through reflection, and any failure leaves the result at 0.
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            // Real height minus the height available to the app, for example 2340 - 2210 = 130
            // pixels.
            height = realHeight - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return height;
    }


}
