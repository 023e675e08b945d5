/*
 * Callbacks that OverLapLayoutView uses to set a view's z-order and to report window swaps, drag
 * progress and short taps.
 */
package com.dramevel.koo_common.overlapview;

import android.view.View;

public interface DragFrameListener {
    boolean setZorder(View v, boolean onTop);


    /**
     * 当上窗口和下窗口被切换时调用
     * @param v1 变换后的下窗口内容
     * @param v2 变换后的上窗口内容
     */
    void onSwitchTop(View v1, View v2);

    void dragMoving();

    void dragMoveEnd();

    /**
     * 当浮像头被按下时调用
     */
    void onClick();
}
