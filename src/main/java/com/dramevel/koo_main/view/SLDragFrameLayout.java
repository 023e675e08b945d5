/*
 * Lets the user drag this frame with a finger and draws its children clipped to rounded corners.
 * Each move shifts the view by the finger's raw screen delta, clamps the box to width and height
 * bounds, and writes the result back as RelativeLayout margins. A listener hears each move, the
 * end of a drag, and any press released within 200 ms.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 可移动的控件
 */
public class SLDragFrameLayout extends FrameLayout {


    /**
     * Raw screen position of the last touch; each move measures from here and then overwrites it,
     * so deltas are step by step rather than from the down point.
     */
    private int lastX;
    private int lastY;

    /**
     * Limits for the right and bottom edges in pixels; the left and top limits are fixed at 0.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Set on any move and cleared on down, so dragMoveEnd fires only for a press that moved.
     */
    private boolean isDrag = false;
    private DragFrameListener mDragFrameListener;

    private Date downTime;
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public SLDragFrameLayout(Context context) {
        super(context);
        AppMethodBeat.i(33401);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 100;
        AppMethodBeat.o(33401);
    }

    public SLDragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(33402);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 100;
        AppMethodBeat.o(33402);
    }

    public SLDragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(33403);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 100;
        AppMethodBeat.o(33403);
    }

    public void setDragFrameListener(DragFrameListener dragFrameListener){
        mDragFrameListener = dragFrameListener;
    }

    public void updateCanDranPos(int windowwidth , int contentHeight ){
        screenWidth = windowwidth;
        screenHeight = contentHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(33404);
        int action = event.getAction();
        Log.d("onTouchEvent:", "" + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                isDrag = false;
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                downTime = new Date(System.currentTimeMillis());
            }
            break;
            case MotionEvent.ACTION_MOVE: {

                isDrag = true;
                if (mDragFrameListener != null ){
                    mDragFrameListener.dragMoving();
                }
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;

                // Clamps run left, right, top, bottom, so if the view is larger than the bounds
                // the right or bottom clamp wins. Example: screenWidth 1080, width 300, new left
                // 900; right would be 1200, so right becomes 1080 and left 780.
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - getHeight();
                }

                // The margins position the view only when its parent is a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWidth(), getHeight());
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                setLayoutParams(layoutParams);

                Log.d("onTouchEvent5:", "position:" + left + ", " + top + ", w=" + getWidth() + ", h:" + getHeight());
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
            }
            break;
            case MotionEvent.ACTION_UP: {

                if (mDragFrameListener != null && isDrag == true) {
                    isDrag = false;
                    mDragFrameListener.dragMoveEnd();
                }

                Date uptime = new Date(System.currentTimeMillis());
                if (downTime != null) {
                    // A tap is any press released under 200 ms after its down, even one that
                    // moved, so a fast drag can fire both dragMoveEnd and onClick.
                    if (uptime.getTime() - downTime.getTime() < 200) {
                        if (mDragFrameListener != null) {
                            mDragFrameListener.onClick();
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
        // Move and up events arrive only if the down was consumed, which the default handling does
        // when the view is clickable.
        boolean result = super.onTouchEvent(event);
        AppMethodBeat.o(33404);
        return result;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        AppMethodBeat.i(33405);
        float radius = 12.0f;

        Path path = new Path();
        // Clipping before super draws the children rounds only the children, with 12-pixel corners
        // inside the padding; the background was already drawn.
        path.addRoundRect(new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()), radius, radius,
                Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);

        super.dispatchDraw(canvas);
        AppMethodBeat.o(33405);
    }
}
