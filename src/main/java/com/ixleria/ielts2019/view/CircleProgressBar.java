/*
 * A ring view whose progress value, clamped to 0-100 in setProgress, sets both the arc's sweep and
 * the centre text. start() builds a linear ValueAnimator from the current progress to 100. Its
 * update listener feeds each new value back through setProgress and on to the listener, and its
 * end listener calls onFinish unless the run was cancelled. stop() cancels the animator and clears
 * it, and onDraw picks the centre text by whether an animator is held.
 */
package com.ixleria.ielts2019.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring showing a progress of 0-100 with its value in the centre. start() runs it as a countdown
 * from the current progress to 100 over the countdown time, reporting each step to the
 * ProgressChangeListener and calling onFinish at the end; the centre then reads "跳过".
 */
public class CircleProgressBar extends View {
    public interface ProgressChangeListener {
        void onProgressChanged(int progress);

        void onFinish();
    }

    /**
     * One paint is reused for the ring, the arc and the text, so onDraw resets its style, width
     * and colour before each use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    /**
     * Time for a full run from 0 to 100; a run from a later start gets a proportional share of it.
     */
    private long countDownTimeMillis = 3000;
    private int strokeColor = Color.parseColor("#11CA9C");
    private int circleStrokeColor = Color.parseColor("#3A11CA9C");
    private int centerTextColor = Color.parseColor("#11CA9C");
    private ProgressChangeListener listener;
    private ValueAnimator countDown;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps out-of-range values: 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCountDownTimeMillis(long millis) {
        countDownTimeMillis = millis;
    }

    public void setProgressChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setCircleStrokeColor(int color) {
        circleStrokeColor = color;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void start() {
        // Cancelling any earlier animator first keeps at most one countdown running; its cancelled
        // flag stops it from reporting onFinish.
        stop();
        countDown = ValueAnimator.ofInt(progress, 100);
        // Only the remaining part of the run is timed: at progress 40 with 3000 ms the duration is
        // 3000 * 60 / 100 = 1800 ms. At progress 100 it is 0, so the animator ends at once and
        // onFinish fires.
        countDown.setDuration(countDownTimeMillis * (100 - progress) / 100);
        countDown.setInterpolator(new LinearInterpolator());
        countDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Several frames can yield the same integer, so the listener is only called when
                // the value actually changes.
                if (value != progress) {
                    setProgress(value);
                    if (listener != null) {
                        listener.onProgressChanged(value);
                    }
                }
            }
        });
        countDown.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel() calls onAnimationCancel and then onAnimationEnd, so this
            // per-run flag is what keeps a stopped countdown from calling onFinish.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onFinish();
                }
            }
        });
        countDown.start();
    }

    public void stop() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the animator from updating a detached view, and because it is
        // cancelled, onFinish is not called.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 1/14 of the shorter side, but at least 2 px: a 140 px view gets 10 px. The
        // oval is inset by that width so the centred stroke stays inside the view.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 14f);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(circleStrokeColor);
        canvas.drawOval(bounds, paint);
        paint.setColor(strokeColor);
        // A start angle of -90 degrees begins the arc at 12 o'clock, and it sweeps clockwise in
        // proportion: progress 25 gives 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerTextColor);
        paint.setTextSize(getHeight() / 4f);
        // The countdown field stays set after a run ends naturally and is only cleared by stop(),
        // so the label keeps showing until then.
        String text = countDown != null ? "跳过" : progress + "%";
        // Ascent is negative and descent positive, so subtracting half their sum from the middle
        // centres the glyphs vertically.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
