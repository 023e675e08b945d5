/*
 * Callbacks TouchView forwards for single taps, long presses and horizontal flings.
 */
package com.dramevel.koo_main.view;

import android.view.MotionEvent;

public interface TouchViewListener {
    boolean onSingleTapUp(MotionEvent event);
    void onLongPress(MotionEvent event);
    void onFlingToLeft();
    void onFlingToRight();
}
