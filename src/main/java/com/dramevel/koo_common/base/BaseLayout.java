package com.dramevel.koo_common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base view that inflates its layout into itself and then sets up its children.
 */
public abstract class BaseLayout extends RelativeLayout {

    protected Context context;

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
        // Inflation happens inside the superclass constructors, before subclass fields are
        // initialised, so getLayoutId, initView and initData must not rely on subclass field
        // values.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initView();
        initData();
    }

    /**
     * The cast is unchecked; a wrong target type fails only where the result is used.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();
}
