/*
 * Callbacks that DragFrameLayout sends on touch down, on each move, at drag end and on a short
 * tap.
 */
package com.dramevel.koo_main.view;

public interface DragFrameListener {

    public void onDown();

    public void dragMoving();

    public void dragMoveEnd();

    public void onClick();

}
