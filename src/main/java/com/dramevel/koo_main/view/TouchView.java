/*
 * Turns raw touches into taps, long presses and left or right flings for a single
 * TouchViewListener. Every constructor builds a GestureDetectorCompat with this view as its
 * callback and registers the view as its own touch listener. As a result, onTouch feeds each event
 * to the detector, which calls back into the gesture methods below. Down, show-press and scroll
 * events are not passed on.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TouchView extends RelativeLayout implements GestureDetector.OnGestureListener, View.OnTouchListener {
    /**
     * Static and non-final, so these thresholds are shared by every TouchView and a change affects
     * all of them; both are compared in raw pixels.
     */
    public static int FLING_MIN_DISTANCE = 120; // 手势移动的最小距离
    public static int FLING_MIN_VELOCITY = 200; // 手势移动最小速度
    private GestureDetectorCompat mygesture = null;
    private TouchViewListener touchViewListener = null;
    private Context context;


    public TouchView(Context context) {
        super(context);
        this.context = context;
        setOnTouchEvent();
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnTouchEvent();
    }

    public TouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOnTouchEvent();
    }


    /**
     * 初始化触屏与手势事件
     */
    public void setOnTouchEvent() {
        mygesture = new GestureDetectorCompat(context,this);
        //设置长按
        setLongClickable(true);
        // Because onDown returns false, the detector reports the down as unhandled; the
        // long-clickable flag set above lets the view's own onTouchEvent consume it, so the rest
        // of the gesture still reaches onTouch.
        setOnTouchListener(this);
    }


    /**
     * 对外接口：添加监听器
     */
    public void addListener(TouchViewListener listener) {
        // Holds one listener; a later call replaces the earlier one, and null stops all callbacks.
        this.touchViewListener = listener;
    }


    //与动作相关的方法
    // 按住（onDown()）→滑动（onScroll()）→然后松开-甩动（onFling()）
    //按住时触发onDown() -> 松开后触发onSingleTapUp();如果按住时间过长，将触发onLongPress();
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Returns the listener's answer, or false when no listener is set.
        if (touchViewListener != null) {
            return touchViewListener.onSingleTapUp(motionEvent);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (touchViewListener != null) {
            touchViewListener.onLongPress(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A left fling needs the finger to end more than 120 px left of its start and a horizontal
        // speed above 200; for example, start x 500, end x 300 and velocityX -800 call
        // onFlingToLeft.
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            if (touchViewListener != null) {
                touchViewListener.onFlingToLeft();
            }
        }
        // The mirror test for right flings; at most one of the two can match, because the two
        // differences have opposite signs.
        if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            if (touchViewListener != null) {
                touchViewListener.onFlingToRight();
            }
        }
        // Reports every fling as handled, whether or not it passed either threshold.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mygesture.onTouchEvent(event);
    }
}
