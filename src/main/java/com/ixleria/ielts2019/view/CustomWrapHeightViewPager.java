/*
 * A ViewPager that sizes its height to its tallest attached page and can have swiping switched off
 * with setScanScroll. Exceptions raised inside the superclass touch handling are caught and
 * reported as unhandled, so they never leave these methods.
 */
package com.ixleria.ielts2019.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class CustomWrapHeightViewPager extends ViewPager {

    public CustomWrapHeightViewPager(Context context) {
        super(context);
    }

    public CustomWrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isCanScroll = true;

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(56855);
        try {
            // With scrolling disabled the superclass is skipped and the event is reported as
            // unhandled.
            boolean handled = isCanScroll && super.onTouchEvent(ev);
            AppMethodBeat.o(56855);
            return handled;
        } catch (Exception e) {
            AppMethodBeat.o(56855);
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(56856);
        try {
            boolean intercepted = isCanScroll && super.onInterceptTouchEvent(ev);
            AppMethodBeat.o(56856);
            return intercepted;
        } catch (Exception e) {
        }
        AppMethodBeat.o(56856);
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(56857);

        // 取所有子页面中最高的高度作为自身高度
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // An UNSPECIFIED height lets each page report its natural height instead of being
            // squeezed to the pager's.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }

        // Example: pages measuring 300 and 450 give an exact height of 450; with no attached
        // children the pager measures 0 high, and pages added later change the result.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(56857);
    }
}
