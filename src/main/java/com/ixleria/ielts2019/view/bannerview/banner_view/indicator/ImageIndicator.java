/*
 * Draws a horizontal row of image dots, one per banner item, and marks one item by giving its dot
 * the select image and size. Callers set images, sizes, spacing, placement rules and margins
 * first. createLayoutParams then places the row in a RelativeLayout, and setCount builds the dots
 * and selects the first. Later setSelected calls restyle every dot, so size and spacing changes
 * take effect on the next call.
 */
package com.ixleria.ielts2019.view.bannerview.banner_view.indicator;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A row of dots under a banner, one per item; the current item's dot uses the select image and
 * size, the others the normal ones.
 */
public class ImageIndicator extends LinearLayout {
    private int normalRes;
    private int selectRes;
    private int width;
    private int height;
    private int selectWidth;
    private int selectHeight;
    private int itemMargin;
    /**
     * Empty by default, so createLayoutParams adds no placement rule until setRules is called.
     */
    private int[] rules = new int[0];
    /**
     * Held in left, top, right, bottom order, the order setMargins on the layout params expects.
     */
    private final int[] margins = new int[4];

    public ImageIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Both dot kinds start at 6 dp square; for example, at density 2 that is 12 px.
        width = height = selectWidth = selectHeight = Utils.dp2px(context, 6);
    }

    public void setNormalImageResources(int res) {
        normalRes = res;
    }

    public void setSelectImageResources(int res) {
        selectRes = res;
    }

    public void setIndicatorSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSeleteIndicatorSize(int width, int height) {
        selectWidth = width;
        selectHeight = height;
    }

    public void setItemMargin(int margin) {
        itemMargin = margin;
    }

    /** RelativeLayout rules placing the row in the banner, e.g. ALIGN_PARENT_BOTTOM. */
    public void setRules(int... rules) {
        this.rules = rules;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        margins[0] = left;
        margins[1] = top;
        margins[2] = right;
        margins[3] = bottom;
    }

    /** Layout params for the banner that holds this row. */
    public RelativeLayout.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        for (int rule : rules) {
            params.addRule(rule);
        }
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        return params;
    }

    public void setCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addView(new ImageView(getContext()));
        }
        // A single item or none needs no indicator, so the row is hidden for a count of 0 or 1.
        setVisibility(count > 1 ? VISIBLE : GONE);
        // With no dots the loop in setSelected does nothing, so a count of 0 is harmless here.
        setSelected(0);
    }

    public void setSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView dot = (ImageView) getChildAt(i);
            boolean selected = i == index;
            dot.setImageResource(selected ? selectRes : normalRes);
            dot.setScaleType(ImageView.ScaleType.FIT_XY);
            // New params are built on every call because the selected dot may differ in size from
            // the others.
            LayoutParams params = new LayoutParams(selected ? selectWidth : width, selected ? selectHeight : height);
            // Only gaps between dots get the margin; with 3 dots of 6 px and a margin of 4 the row
            // is 6+4+6+4+6 = 26 px wide. An index outside 0..count-1 leaves every dot normal.
            params.leftMargin = i == 0 ? 0 : itemMargin;
            dot.setLayoutParams(params);
        }
    }

}
