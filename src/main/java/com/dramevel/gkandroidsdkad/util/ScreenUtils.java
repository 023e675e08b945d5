/*
 * Static helpers for screen size, dp-to-pixel conversion and orientation, read from the given
 * context's resources and window service. Height is delegated to WindowUtils and needs an Activity
 * context.
 */
package com.dramevel.gkandroidsdkad.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.WindowManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        AppMethodBeat.i(41103);
        // Width comes straight from the default display, while height comes from WindowUtils,
        // which may subtract a navigation bar, so the two are not measured the same way.
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        AppMethodBeat.o(41103);
        return width;
    }

    public static int getScreenHeight(Context context) {
        AppMethodBeat.i(41104);
        // The cast throws ClassCastException unless context is an Activity.
        int height = WindowUtils.getActivityHeight((Activity) context);
        AppMethodBeat.o(41104);
        return height;
    }

    public static int dpToPx(Context context, float dpValue) {
        AppMethodBeat.i(41105);
        // The cast truncates, e.g. 10.5dp at density 2.0 gives 21.
        int applyDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        AppMethodBeat.o(41105);
        return applyDimension;
    }

    public static boolean isPortrait(Context context) {
        AppMethodBeat.i(41106);
        // An undefined orientation is reported as portrait.
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                AppMethodBeat.o(41106);
                return true;
            case Configuration.ORIENTATION_LANDSCAPE:
                AppMethodBeat.o(41106);
                return false;
            default:
                AppMethodBeat.o(41106);
                return true;
        }
    }
}
