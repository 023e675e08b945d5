/*
 * Positions an indicator view under a row of equal-width items by translating it sideways. The
 * constructor sizes the view to one item width and computes a gap so each item sits centered in an
 * equal share of the container. moveTo then animates from the last target x to the new one.
 * updateTabWidth recomputes the gap for a new container width and redraws at the current index.
 */
package com.dramevel.koo_common.sl_viewtabmodule;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

public class IndicatorSlider {
    private View indicatorView;
    private float toX;
    private float fromX;
    private float currentX;
    private float itemWidth;
    private int containerWidth;
    private float selectedIndex;
    private float count;
    private float offset;
    private boolean first = true;

    /**
     * @param v              滑动条view
     * @param count          共有多少个item
     * @param width          每个item的宽度
     * @param containerWidth 父容器的宽度
     */
    public IndicatorSlider(View v, float count, int width, int containerWidth) {
        this.count = count;
        indicatorView = v;
        this.containerWidth = containerWidth;
        this.itemWidth = width;
        init();
    }

    private void init() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorView.getLayoutParams();
        // The gap is half the spare space per slot: containerWidth 900, itemWidth 100 and count 3
        // give (900 − 300) / 6 = 100.
        offset = (containerWidth - itemWidth * count) / (2 * count);

        layoutParams.width = (int) itemWidth;
        indicatorView.setLayoutParams(layoutParams);
        indicatorView.requestLayout();
        currentX = offset;
        moveTo(0, false);
    }

    public void updateTabWidth(int containerWidth) {
        offset = (containerWidth - itemWidth * count) / (2 * count);
        currentX = offset;
        moveTo((int) selectedIndex, false);
    }

    public void moveTo(int index, boolean animated) {
        if (index > count) {
            throw new RuntimeException("IndexOutOf Exception ");
        }
        if (selectedIndex < index | (selectedIndex == 0 & first) | index == 0) {
            first = false;
            fromX = currentX;
            // The target is the slot start plus the gap: index 2 in that example gives 2·2·100 +
            // 100·2 + 100 = 700, centering the bar in the third 300-pixel slot.
            toX = index * 2 * offset + itemWidth * index + offset;
            currentX = toX;
        } else {
            fromX = currentX;
            toX = index * 2 * offset + itemWidth * index + offset;
            currentX = toX;
        }
        selectedIndex = index;

        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, 0, 0);

        if (animated) {
            translateAnimation.setDuration(300);
        } else {
            translateAnimation.setDuration(0);
        }

        // The view stays drawn at toX only because of fill-after, since its layout position never
        // changes; currentX records that spot as the next start.
        translateAnimation.setFillAfter(true);
        indicatorView.startAnimation(translateAnimation);
    }
}
