/*
 * A tick runnable advances frame, redraws and reposts itself every 150 ms until its callbacks are
 * removed. start posts it once, guarded by playing, and stop removes it and resets the bars.
 * Attach and detach pause and resume the loop without changing playing. onDraw derives each bar's
 * height from frame and the bar's index.
 */
package com.ixleria.ielts2019.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Three bars that rise and fall in turn while playing (start) and rest when stopped. */
public class VoicePlayIcon extends View {
    private static final long FRAME = 150;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;
    private int frame;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            frame++;
            invalidate();
            // The loop only ends through removeCallbacks, in stop or in detach.
            postDelayed(this, FRAME);
        }
    };

    public VoicePlayIcon(Context context) {
        this(context, null);
    }

    public VoicePlayIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#11CA9C"));
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        if (!playing) {
            playing = true;
            post(tick);
        }
    }

    public void stop() {
        playing = false;
        removeCallbacks(tick);
        frame = 0;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            // Removing first keeps a second loop from being posted alongside one that is still
            // pending.
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // playing stays true here, so reattaching resumes the animation.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            // ((frame + i) % 3 + 1) / 3 gives 1/3, 2/3 or 1, so the levels are 0.53, 0.77 or 1.0
            // of the height. Each bar is one step behind the next, and all rest at 0.5 when
            // stopped.
            float level = playing ? 0.3f + 0.7f * (((frame + i) % 3) + 1) / 3f : 0.5f;
            // The bars sit at 0, 2 and 4 bar widths: three bars and two gaps of equal width fill
            // the view.
            float left = barWidth * (2 * i);
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
        }
    }
}
