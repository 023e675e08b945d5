/*
 * Inflates view_audio through BaseLayout and, while it is being constructed, stores the display
 * width and the display height less 100 pixels; initData does nothing.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.dramevel.koo_main.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Date;

/**
 * @Description 音频控制项
 */

public class AudioView extends BaseLayout {

    private int lastX, lastY;

    private int screenWidth, screenHeight;

    private boolean isDrag = false;//是否移动
    private Date downTime;

    public AudioView(Context context) {
        super(context);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Runs from the BaseLayout constructor after inflation, so the metrics are read once per
        // instance and this class does not update them later.
        AppMethodBeat.i(33233);
        // 获取屏幕宽度和高度
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - 100;
        AppMethodBeat.o(33233);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_audio;
    }

    @Override
    protected void initData() {

    }
}
