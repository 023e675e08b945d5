/*
 * Lets a frame be dragged with one finger inside a rectangle from 0,0 to screenWidth,screenHeight,
 * and reports touch down, movement, drag end and short taps to an optional DragFrameListener. Each
 * move shifts the view by the change in raw coordinates since the previous event, clamps it to the
 * bounds, and applies the result as left and top margins. The bounds start as the display width
 * and the display height less 100 pixels; updateCanDranPos can replace them.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DragFrameLayout extends FrameLayout {

    /**
     * Raw screen coordinates of the last handled down or move event; each move measures its change
     * from these.
     */
    private int lastX, lastY;

    private int screenWidth, screenHeight;

    private boolean isDrag = false;//是否移动
    private Date downTime;

    private DragFrameListener mDragFrameListener;

    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public DragFrameLayout(Context context) {
        super(context);
        AppMethodBeat.i(33234);
        // 获取屏幕宽度和高度
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 100;
        AppMethodBeat.o(33234);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(33235);
        // 获取屏幕宽度和高度
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 100;
        AppMethodBeat.o(33235);
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(33236);
        // 获取屏幕宽度和高度
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 100;
        AppMethodBeat.o(33236);
    }

    public void setDragFrameListener(DragFrameListener listener) {
        mDragFrameListener = listener;
    }

    /**
     * Sets the right and bottom limits, in pixels, for later moves; the left and top limits stay
     * at zero.
     */
    public void updateCanDranPos(int w, int h) {
        screenWidth = w;
        screenHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(33237);
        int action = event.getAction();

        Log.d("onTouchEvent:", action + "");
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                downTime = new Date(System.currentTimeMillis());
                if (null != mDragFrameListener) {
                    mDragFrameListener.onDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isDrag = true;
                if (null != mDragFrameListener) {
                    mDragFrameListener.dragMoving();
                }
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;
                // Clamping keeps the size: with a width of 200 and screenWidth 1080, a left of 950
                // gives a right of 1150, which becomes 1080, with left 880.
                if (left < 0) {
                    left = 0;

                    right = left + this.getWidth();
                }

                if (right > screenWidth) {
                    right = screenWidth;

                    left = right - this.getWidth();
                }

                if (top < 0) {
                    top = 0;

                    bottom = top + this.getHeight();
                }

                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - this.getHeight();
                }
                // The position comes from RelativeLayout margins, so a move only takes effect when
                // the parent lays out its children with RelativeLayout params.
                RelativeLayout.LayoutParams margin = new RelativeLayout.LayoutParams(getWidth(), getHeight());
                margin.leftMargin = left;
                margin.topMargin = top;
                setLayoutParams(margin);
                Log.d("onTouchEvent5:", "position:" + left + ", " + top +
                        ", w=" + getWidth() + ", h:" + getHeight());
                // The reference point is reset after each move, so the next change is measured
                // from here rather than from the down point.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (null != mDragFrameListener) {
                    if (isDrag) {
                        isDrag = false;
                        mDragFrameListener.dragMoveEnd();
                    }
                }
                Date upTime = new Date(System.currentTimeMillis());
                // A tap is an up within 200 ms of the down, checked even after a drag, so a fast
                // drag can trigger both dragMoveEnd and onClick.
                if (null != downTime && (upTime.getTime() - downTime
                        .getTime()) < 200) {
                    if (null != mDragFrameListener) {
                        mDragFrameListener.onClick();
                    }
                }
                break;
        }

        // The return value comes from FrameLayout. If it is false for ACTION_DOWN, Android sends
        // no more events of that gesture to this view, so dragging needs the view to consume the
        // down, for example by being clickable.
        boolean handled = super.onTouchEvent(event);
        AppMethodBeat.o(33237);
        return handled;
    }


}
