/*
 * Draws one rounded rectangle along the bottom of its view, placed from the title bounds the
 * navigator hands in. On each onPageScrolled it blends the bounds of the current and next title by
 * the page offset, with separate interpolators for the left and right edges, then picks a colour
 * by page and redraws. Selection and scroll-state events are ignored, so all movement comes from
 * scroll offsets.
 */
package com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line under the selected tab that slides to the next tab as the pager moves. Its width is the
 * tab's (MODE_MATCH_EDGE), the tab text's (MODE_WRAP_CONTENT) or lineWidth (MODE_EXACTLY).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    /**
     * Left and right edges follow separate curves, so choosing different ones makes the line
     * stretch and shrink as it travels.
     */
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private List<Integer> colors = new ArrayList<>();
    private List<PositionData> positions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        // Defaults are 3dp tall and 10dp wide, stored in pixels.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the passed array.
     */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    /**
     * Returns the live rectangle, which changes on every scroll.
     */
    public RectF getLineRect() {
        return lineRect;
    }

    /**
     * The left edge depends on the mode: the text start, the tab start, or lineWidth centred on
     * the tab. For example, centre 50 with a lineWidth of 30 gives 35, and right gives 65.
     */
    private float left(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.contentLeft;
        }
        return mode == MODE_EXACTLY ? data.centerX() - lineWidth / 2 : data.left;
    }

    private float right(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.contentRight;
        }
        return mode == MODE_EXACTLY ? data.centerX() + lineWidth / 2 : data.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) {
            return;
        }
        // Clamping makes the last page its own next, so the line holds still past the end.
        PositionData current = positions.get(Math.min(position, positions.size() - 1));
        PositionData next = positions.get(Math.min(position + 1, positions.size() - 1));
        // Each edge moves by its interpolated fraction: a left edge going from 0 to 100 at offset
        // 0.3 with a linear curve lands at 30.
        lineRect.left = left(current) + (left(next) - left(current)) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = right(current) + (right(next) - right(current)) * endInterpolator.getInterpolation(positionOffset);
        // The line sits flush with the bottom of this view and is lineHeight tall.
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();
        if (!colors.isEmpty()) {
            // Colours cycle by page: with 2 colours, page 3 takes index 1. An empty list leaves
            // the paint colour as it was.
            paint.setColor(colors.get(position % colors.size()));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the caller's list, so later refills by the navigator are seen here.
        positions = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first onPageScrolled the rectangle is all zero and nothing shows; a radius of
        // 0 gives square corners.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
