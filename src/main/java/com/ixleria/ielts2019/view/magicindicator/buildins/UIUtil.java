/*
 * Converts dp to whole pixels by density, rounded: 10dp at density 1.5 gives 15.
 */
package com.ixleria.ielts2019.view.magicindicator.buildins;

import android.content.Context;

public class UIUtil {
    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
