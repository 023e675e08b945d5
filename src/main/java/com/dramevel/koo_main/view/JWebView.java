/*
 * A WebView that turns off saved passwords when it is constructed. While its public isScroll flag
 * is true, every touch asks an optional parent ScrollView not to intercept touch events, so the
 * page scrolls instead of the ScrollView.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * @Description 加入事件后的webview
 */

public class JWebView extends WebView {

    private ScrollView parentVscroll = null;
    public boolean isScroll = false;//标记webview是否需要滚动

    public JWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        AppMethodBeat.i(33254);
        initSet();
        AppMethodBeat.o(33254);
    }

    public JWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(33255);
        initSet();
        AppMethodBeat.o(33255);
    }

    public JWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(33256);
        initSet();
        AppMethodBeat.o(33256);
    }

    public JWebView(Context context) {
        super(context);
        AppMethodBeat.i(33257);
        initSet();
        AppMethodBeat.o(33257);
    }

    /**
     * If no parent is set here, the touch handling changes nothing.
     */
    public void setParentVscroll(ScrollView parentVscroll) {
        this.parentVscroll = parentVscroll;
    }

    private void initSet() {
        AppMethodBeat.i(33258);
        WebSettings settings = this.getSettings();
        settings.setSavePassword(false);
        AppMethodBeat.o(33258);
    }

    //touch的时候解决联动
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        AppMethodBeat.i(33259);
        // Android clears a ViewGroup's disallow-intercept request at the start of each new
        // gesture, so the request is repeated on every event while isScroll is true.
        if (isScroll) {
            setParentScrollAble(false);
        }
        boolean handled = super.onTouchEvent(evt);
        AppMethodBeat.o(33259);
        return handled;
    }

    /**
     * //设置WebView能否滚动，如能就让父布局的滚动失效
     */
    private void setParentScrollAble(boolean flag) {
        AppMethodBeat.i(33260);
        if (null != parentVscroll) {
            // The request is also passed up to the ScrollView's own ancestors.
            parentVscroll.requestDisallowInterceptTouchEvent(!flag);//父ScrollView执行非拦截的touch事件，从而让webview有滚动效果，否则webview也会拦截touch事件
        }
        AppMethodBeat.o(33260);
    }

}
