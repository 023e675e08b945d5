/*
 * A ViewPager whose user swiping can be switched off completely, and which can take over rightward
 * drags from its child views. When scrolling is forbidden both touch methods return false without
 * calling the superclass, so the pages stay still and children get the events. setCurrentItem(int)
 * routes to the two-argument form with smoothScroll false, so programmatic page changes jump
 * without animation.
 */
package com.ixleria.ielts2019.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class CustomViewPager extends ViewPager {
    /**
     * 是否禁止用户手动滚动ViewPager
     */
    private boolean isForbidScroll = false;
    //x轴上的起始位置
    private int downX;
    private boolean isInterceptSwipeRight = false;
    /**
     * Scaled touch slop: the distance in pixels a finger must move before a rightward drag is
     * claimed.
     */
    private int mTouchSlop;

    public CustomViewPager(Context context) {
        super(context);
        AppMethodBeat.i(56872);
        mTouchSlop =ViewConfiguration.get(context).getScaledTouchSlop();
        AppMethodBeat.o(56872);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(56873);
        mTouchSlop =ViewConfiguration.get(context).getScaledTouchSlop();
        AppMethodBeat.o(56873);
    }


    /**
     * 设置: 是否禁止用户手动滚动ViewPager
     */
    public void setForbidScroll(boolean isForbidScroll) {
        this.isForbidScroll = isForbidScroll;
    }


    @Override
    public void scrollTo(int x, int y) {
        AppMethodBeat.i(56874);
        super.scrollTo(x, y);
        AppMethodBeat.o(56874);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(56875);
        ev.getAction();
        // When forbidden, returns false and never forwards to ViewPager, so the page cannot be
        // dragged.
        boolean handled = !isForbidScroll && super.onTouchEvent(ev);
        AppMethodBeat.o(56875);
        return handled;
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(56876);
        if (!isForbidScroll) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: // 按下
                    // Raw screen X is recorded so the move test is not affected by the pager's own
                    // scroll offset.
                    downX = (int) ev.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    int moveX = (int) ev.getRawX();
                    // Example: slop 24, down at 100, move to 130 gives 30 > 24, so the gesture is
                    // claimed from the children; leftward or shorter moves fall through to the
                    // normal check.
                    if (isInterceptSwipeRight && moveX - downX > mTouchSlop) {
                        AppMethodBeat.o(56876);
                        return true;
                    }
                    break;
                }

            }
        }

        boolean intercepted = !isForbidScroll && super.onInterceptTouchEvent(ev);
        AppMethodBeat.o(56876);
        return intercepted;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        AppMethodBeat.i(56877);
        super.setCurrentItem(item, smoothScroll);
        AppMethodBeat.o(56877);
    }

    @Override
    public void setCurrentItem(int item) {
        AppMethodBeat.i(56878);
        this.setCurrentItem(item, false);
        AppMethodBeat.o(56878);
    }

    public boolean isInterceptSwipeRight() {
        return isInterceptSwipeRight;
    }

    public void setInterceptSwipeRight(boolean interceptSwipeRight) {
        isInterceptSwipeRight = interceptSwipeRight;
    }
}
