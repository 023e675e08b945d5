/*
 * Colors a pager tab title by swipe progress instead of by selection: during a page scroll the tab
 * being left keeps the selected color until its leave percent reaches changePercent, and the tab
 * being entered turns selected once its enter percent reaches that same value, so with the default
 * 0.5 both flip at the halfway point.
 */
package com.ixleria.ielts2019.practice.view;

import android.content.Context;

import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 完成不同状态颜色改变
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {


    // 0.0f-0.5f颜色变化，0.5f-1.0f颜色变化
    private float changePercent = 0.5f;//变色阈值

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        AppMethodBeat.i(58067);
        if (leavePercent >= changePercent) {
            this.setTextColor(mNormalColor);
        } else {
            this.setTextColor(this.mSelectedColor);
        }
        AppMethodBeat.o(58067);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        AppMethodBeat.i(58068);
        if (enterPercent >= changePercent) {
            this.setTextColor(mSelectedColor);
        } else {
            this.setTextColor(mNormalColor);
        }
        AppMethodBeat.o(58068);
    }

    /**
     * Left empty, so selecting or deselecting alone changes no color here; only onLeave and
     * onEnter set it.
     */
    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
