/*
 * Custom FrameLayout that paints its own bubble. The padding keeps the children inside the box and
 * clear of the arrow. onDraw builds one path from the arrow triangle and the rounded rectangle and
 * fills it with the bubble paint. setBubbleColor changes the colour and arrow side, and recomputes
 * the padding to match.
 */
package com.dramevel.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A chat bubble around its children: a rounded box in the bubble colour with a small arrow on
 * the left (messages from others) or on the right (own messages).
 */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    /**
     * The arrow and the radius are both 6 dp converted to pixels; on a screen with density 3.0
     * each is 18 px.
     */
    private final float arrow;
    private final float radius;
    private boolean arrowLeft = true;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arrow = 6 * density;
        radius = 6 * density;
        paint.setColor(Color.WHITE);
        // FrameLayout skips onDraw by default, so without this call the bubble would never be
        // painted.
        setWillNotDraw(false);
        updatePadding();
    }

    public void setBubbleColor(int color, boolean arrowLeft) {
        paint.setColor(color);
        this.arrowLeft = arrowLeft;
        updatePadding();
        invalidate();
    }

    private void updatePadding() {
        int pad = (int) radius;
        // With density 2, radius and arrow are both 12 px. A left arrow then gives padding of 24,
        // 12, 12, 12 (left, top, right, bottom).
        setPadding(arrowLeft ? pad + (int) arrow : pad, pad, arrowLeft ? pad : pad + (int) arrow, pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The arrow's point sits two radii from the top, or at mid-height for a bubble shorter
        // than four radii. For example, h = 30 with radius 12 gives top = 15.
        float top = Math.min(h / 2, radius * 2);
        path.reset();
        if (arrowLeft) {
            box.set(arrow, 0, w, h);
            path.moveTo(0, top);
            path.lineTo(arrow, top - arrow);
            path.lineTo(arrow, top + arrow);
        } else {
            box.set(0, 0, w - arrow, h);
            path.moveTo(w, top);
            path.lineTo(w - arrow, top - arrow);
            path.lineTo(w - arrow, top + arrow);
        }
        path.close();
        // The triangle and the rounded box are subpaths of one path, so a single drawPath fills
        // both in the same colour.
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // The bubble is painted in onDraw, before the children are drawn over it.
        super.onDraw(canvas);
    }
}
