/*
 * Stand-in for the RTC SDK's rendering surface: a plain SurfaceView that nothing draws into.
 */
package com.tencent.liteav.renderer;

import android.content.Context;
import android.view.SurfaceView;

public class TXCGLSurfaceView extends SurfaceView {

    public TXCGLSurfaceView(Context context) {
        super(context);
    }
}
