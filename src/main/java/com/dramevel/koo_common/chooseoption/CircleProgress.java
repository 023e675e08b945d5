/*
 * Draws a filled disc, a full ring around it, and on top of the ring a round-capped arc whose
 * sweep is the progress share of 100, starting at the top. Three fields must stay consistent: the
 * disc radius, the stroke width, and the arc radius at the stroke's centerline. setRingSize
 * resizes them together. setProgress stores the value and schedules the redraw in which onDraw
 * recomputes the centre.
 */
package com.dramevel.koo_common.chooseoption;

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
 * des:圆形进度
 */
public class CircleProgress extends View {

    /**
     * 圆的半径
     */
    private float radius;
    /**
     * 圆弧的半径
     */
    private float arcRadius;

    /**
     * 外环宽度
     */
    private float strokeWidth;

    /**
     * 中间背景颜色
     */
    private int bgColor;

    /**
     * 进度颜色
     */
    private int progressColor;

    /**
     * 外圈颜色
     */
    private int ringColor;

    /**
     * 圆心的x
     */
    private int centerX;

    /**
     * 圆心的y
     */
    private int centerY;

    /**
     * 当前进度
     */
    private float progress;
    /**
     * 最大进度
     */
    private int maxProgress = 100;

    /**
     * 中间圆的画笔
     */
    private Paint bgPaint;
    /**
     * 外环画笔
     */
    private Paint ringPaint;
    /**
     * 进度画笔
     */
    private Paint progressPaint;

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(39372);
        initDefaults();
        initPaints();
        AppMethodBeat.o(39372);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(39373);
        initDefaults();
        initPaints();
        AppMethodBeat.o(39373);
    }

    private void initDefaults() {
        AppMethodBeat.i(39374);
        radius = 80;
        strokeWidth = 10;
        bgColor = Color.parseColor("#FFFFFF");
        progressColor = Color.parseColor("#45D5D2");
        ringColor = Color.parseColor("#FFFFFF");
        // The default centerline is half a stroke outside the disc: 80 + 10/2 = 85, so the stroke
        // covers 80 to 90 and meets the disc edge.
        arcRadius = radius + strokeWidth / 2;
        AppMethodBeat.o(39374);
    }
    /**
     * ringSize is the ring's outer radius and progressSize its width. For example, 57 and 2.1 give
     * radius 54.9 and arcRadius 55.95, so the stroke spans 54.9 to 57. The paints must already
     * exist, which both constructors ensure. No redraw happens here.
     */
    public void setRingSize (float ringSize,float progressSize){
        AppMethodBeat.i(39375);
        strokeWidth = progressSize;
        radius = ringSize - progressSize;
        arcRadius = ringSize - strokeWidth / 2;
        ringPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        AppMethodBeat.o(39375);
    }

    private void initPaints() {
        AppMethodBeat.i(39376);
        //中间背景的画笔
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        //外环的画笔
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        //中间进度的画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        AppMethodBeat.o(39376);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(39377);
        // The centre is recomputed on every draw with integer division, so a 115-pixel width puts
        // it at 57.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        //画白色圆背景
        canvas.drawCircle(centerX, centerY, radius, bgPaint);
        //画外环
        RectF oval = new RectF();
        oval.left = centerX - arcRadius;
        oval.top = centerY - arcRadius;
        oval.right = centerX - arcRadius + arcRadius * 2;
        oval.bottom = centerY - arcRadius + arcRadius * 2;
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        //画进度圆弧
        if (progress > 0) {    //当进度大于0时才进行绘制
            RectF oval2 = new RectF();
            oval2.left = centerX - arcRadius;
            oval2.top = centerY - arcRadius;
            oval2.right = centerX - arcRadius + arcRadius * 2;
            oval2.bottom = centerY - arcRadius + arcRadius * 2;
            // Share of a full turn: 25 of 100 gives 90 degrees, drawn clockwise from -90, the top.
            // A progress of 0 or below draws no arc.
            float temp = progress / maxProgress * 360;
            canvas.drawArc(oval2, -90, temp, false, progressPaint);
        }
        AppMethodBeat.o(39377);
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    public void setProgress(float progress) {
        AppMethodBeat.i(39378);
        this.progress = progress;
        // postInvalidate only queues a redraw, so it can be called off the UI thread; onDraw reads
        // the new value later.
        postInvalidate();
        AppMethodBeat.o(39378);
    }
}
