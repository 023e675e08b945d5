/*
 * Returns the default display's width in pixels, looked up through the WindowManager system
 * service of the given context.
 */
package com.dramevel.chat.BarrageModule.util;

import android.content.Context;
import android.view.WindowManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        AppMethodBeat.i(40427);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        AppMethodBeat.o(40427);
        return screenWidth;
    }
}
