/*
 * A HorizontalScrollView that stretches its content to the viewport and ignores all touches, so
 * touch can never scroll it.
 */
package com.dramevel.chat.BarrageModule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class MyHorizontalScrollView extends HorizontalScrollView {
    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(40445);
        initScrollView();
        AppMethodBeat.o(40445);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(40446);
        initScrollView();
        AppMethodBeat.o(40446);
    }

    private void initScrollView() {
        AppMethodBeat.i(40447);
        setFillViewport(true); // 设置填充视口，以确保宽度填满父容器
        AppMethodBeat.o(40447);
    }

    /**
     * Never intercepting lets child views still receive their own touch events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截触摸事件
        return false;
    }

    /**
     * Returning false means touches that reach this view are not consumed and fall through to the
     * views underneath, so there is no drag scrolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 返回false表示不消耗触摸事件，让事件传递到下层
        return false;
    }
}
