/*
 * A base RelativeLayout whose constructors each inflate the subclass layout into itself and then
 * call the subclass's initView and initData, in that order.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * @Description 基础的布局
 */

public abstract class BaseLayout extends RelativeLayout {
    /**
     * context
     */
    protected Context mContext;

    public BaseLayout(Context context) {
        super(context);
        init(context);
    }


    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This runs inside the superclass constructor, before any subclass field initializers, so
     * initView and initData must not rely on subclass fields that are given initial values.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initView();
        initData();
    }

    /**
     * The cast is unchecked: a view of another type fails with ClassCastException where the result
     * is assigned, and an id that is not found gives null.
     */
    protected <T extends View> T bindViewId(int viewId) {
        return (T) findViewById(viewId);
    }

    /**
     * 加载布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

}
