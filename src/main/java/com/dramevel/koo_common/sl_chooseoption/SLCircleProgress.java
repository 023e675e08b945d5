/*
 * Draws a filled disc with a full ring around it. When progress is positive, it also draws a
 * progress arc over the ring, starting at the top and running clockwise. The constructors set
 * default geometry and paints. setStrokeSize can resize them, and both the radii and the two
 * stroke paints depend on it. onDraw centres everything on the view's current size each time, and
 * setProgress stores the value and requests a redraw.
 */
package com.dramevel.koo_common.sl_chooseoption;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 外层有一个边框的圆环,并根据百分比来控制弧度
 *
 */
public class SLCircleProgress extends View {
    /**
     * Progress is read as a fraction of this value, so 25 draws a quarter of the ring. Values at
     * or above it draw the whole ring, and values of zero or less draw no arc.
     */
    private int maxProgress = 100;
    private float strokeWidth;
    private Paint fillPaint, ringPaint, progressPaint;
    private float arcRadius;
    private float circleRadius;//半径
    private int centerX, centerY;
    private float progress;
    private int fillColor, ringColor, progressColor;

    public SLCircleProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(39875);
        initDefaults();
        initPaints();
        AppMethodBeat.o(39875);
    }

    public SLCircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(39876);
        initDefaults();
        initPaints();
        AppMethodBeat.o(39876);
    }

    private void initDefaults() {
        AppMethodBeat.i(39877);
        // These defaults are in pixels until setStrokeSize is called. Here the ring centre is 80 +
        // 10/2 = 85, so the 10-wide stroke spans 80 to 90 and its inner edge meets the disc.
        circleRadius = 80;
        strokeWidth = 10;
        fillColor = Color.parseColor("#1a30c47f");
        progressColor = Color.parseColor("#30C47F");
        ringColor = Color.parseColor("#FFFFFF");
        arcRadius = circleRadius + strokeWidth / 2;
        AppMethodBeat.o(39877);
    }

    public void setStrokeSize(float radius, float width) {
        AppMethodBeat.i(39878);
        // The radius argument is the ring's outer edge. For example, radius 47 and width 2 give a
        // disc of 45 and a stroke centred at 46 that spans 45 to 47. This relies on the paints
        // already existing, which the constructors ensure.
        strokeWidth = width;
        circleRadius = radius - width;
        arcRadius = radius - strokeWidth/2;
        ringPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        AppMethodBeat.o(39878);
    }

    private void initPaints() {
        AppMethodBeat.i(39879);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // The colors are read from the fields here, so initDefaults must run before initPaints, as
        // both constructors do.
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        AppMethodBeat.o(39879);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(39880);
        // The centre is recomputed from the current size on every draw, so the circle follows
        // layout changes. Integer division drops the half pixel on odd sizes.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        //填充背景
        canvas.drawCircle(centerX, centerY, circleRadius, fillPaint);
        RectF oval = new RectF();
        oval.left = centerX - arcRadius;
        oval.top = centerY - arcRadius;
        oval.right = arcRadius * 2 + (centerX - arcRadius);
        oval.bottom = arcRadius * 2 + (centerY - arcRadius);
        canvas.drawArc(oval, 0, 360f, false, ringPaint);
        /**********************draw progress arc***********************/
        if(progress > 0){
            RectF innerOval = new RectF();
            innerOval.left = (centerX - arcRadius);
            innerOval.top = (centerY - arcRadius);
            innerOval.right = arcRadius * 2 + (centerX - arcRadius);
            innerOval.bottom = arcRadius * 2 + (centerY - arcRadius);
            // In this call, -90 degrees is the top of the oval and a positive sweep runs
            // clockwise, so progress 30 of 100 sweeps 108 degrees. The round cap extends each end
            // by half the stroke width beyond the sweep.
            canvas.drawArc(innerOval, -90f, (progress / maxProgress) * 360f, false, progressPaint);
        }
        AppMethodBeat.o(39880);
    }

    public void setProgress(float progress) {
        AppMethodBeat.i(39881);
        this.progress = progress;
        // postInvalidate may be called from any thread, and the redraw runs later on the UI
        // thread.
        postInvalidate();
        AppMethodBeat.o(39881);
    }
}
