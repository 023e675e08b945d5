/*
 * A centered text view showing a fixed prompt string in white at 16 sp, on a gradient background
 * drawable.
 */
package com.dramevel.koo_common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 显示固定提示文字的视图
 */
@SuppressLint("AppCompatCustomView")
public class PromptView extends TextView {
    public PromptView(Context context) {
        // The shorter constructors chain to the three-argument one, so init runs exactly once
        // whichever constructor is used.
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public PromptView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 默认样式
     */
    public PromptView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化视图属性
     */
    private void init() {
        // setTextSize(float) takes scaled pixels.
        setTextSize(16);
        setText("添加助教，获取更多优惠");
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#FFFFFF"));
        setBackgroundResource(R.drawable.view_bg_gradient_origin);
    }


}
