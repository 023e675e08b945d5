/*
 * Converts between dp and px with the display density and reports screen size; the width comes
 * from the context's display metrics, while the height goes to NavigationBarUtil.
 */
package com.dramevel.koo_core.util.screen;

import android.app.Activity;
import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ScreenUtil {
    /**
     * 获取屏幕宽度
     *
     * @param context
     */
    public static int getScreenWidth(Context context) {
        AppMethodBeat.i(39202);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        AppMethodBeat.o(39202);
        return width;
    }

    public static int getScreenHeight(Context context) {
        AppMethodBeat.i(39203);
        // The cast requires the context to be an Activity, or a ClassCastException is thrown.
        int result = NavigationBarUtil.getRealScreenHeight((Activity) context);
        AppMethodBeat.o(39203);
        return result;
    }

    /**
     * dp转换成px
     *
     * @param context
     * @param dpVal
     * @return
     */
    public static int dpToPx(Context context, float dpVal) {
        AppMethodBeat.i(39204);
        if (context == null || context.getResources()==null||context.getResources().getDisplayMetrics()==null){
            AppMethodBeat.o(39204);
            return 0;
        }

        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, truncated to 28 px.
        int result=(int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
        AppMethodBeat.o(39204);
        return result;
    }

    //像素转DP
    public static int pxToDp(Context context, float pxVal) {
        AppMethodBeat.i(39205);
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds the same way: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10 dp.
        int result=(int) (pxVal / scale + 0.5f);
        AppMethodBeat.o(39205);
        return result;
    }
}
