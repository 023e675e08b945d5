/*
 * Watches every layout pass of the activity's window. When the gap between the window's height and
 * the bottom of its visible area changes, it reports the new gap; this gap grows when the soft
 * keyboard covers part of the window.
 */
package com.dramevel.chat.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 描述：检查键盘隐藏事件帮助类，直接用不用实例化
 */

public class KeyboardHelper {
    public static void attachKeyboardListener(Activity activity, KeyboardHeightListener listener) {
        // window可见frame的底部位置
        View decorView = activity.getWindow().getDecorView();
        // A new listener is added on every call, and this code never removes it.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastHeight = -1;
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int bottom = r.bottom;
                int height = decorView.getHeight();
                // For example, a window height of 2000 with a visible bottom of 1200 gives a gap
                // of 800 and a ratio of 0.6, so the flag passed on is true.
                int result = height - bottom;
                if (lastHeight != result) {
                    //排除自身问题
                    boolean keyboardHidden = (double) bottom / (double) height > 0.80;
                    listener.onKeyboardVisibilityChanged(result, !keyboardHidden);
                }
                lastHeight = result;
            }

        });

    }

    public interface KeyboardHeightListener {
        void onKeyboardVisibilityChanged(int heightDiff, boolean isSoftKeyboardShow);
    }

}
