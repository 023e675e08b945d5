/*
 * Draws a grey ring, then an arc or full ring and a centre label, all chosen by downloadState.
 * LABELS and COLORS are indexed by that state, and setDownloadState keeps the index within their
 * bounds.
 */
package com.ixleria.ielts2019.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round download button showing a download's state: 0 none, 1 running, 2 waiting, 3 paused,
 * 4 error, 5 complete, 8 update available. Running and paused also show the progress (0-100) as
 * an arc.
 */
public class KoolDownStateBtn extends View {
    /**
     * The index is the state. Index 1 has no label because running shows a percentage instead, and
     * indexes 6 and 7 are empty.
     */
    private static final String[] LABELS = {"下载", "", "等待", "暂停", "重试", "完成", "", "", "更新"};
    /**
     * Colour 0 is fully transparent, so states 6 and 7 draw no arc and no text.
     */
    private static final int[] COLORS = {0xFF11CA9C, 0xFF11CA9C, 0xFFA4AAB3, 0xFFF5A623, 0xFFF25C54, 0xFF11CA9C, 0, 0, 0xFFF5A623};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int downloadState;
    private int progress;

    public KoolDownStateBtn(Context context) {
        this(context, null);
    }

    public KoolDownStateBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int state) {
        // Out-of-range values fall back to 0: both 9 and -1 become state 0. States 6 and 7 are
        // accepted.
        downloadState = state >= 0 && state < LABELS.length ? state : 0;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 1/16 of the width, but at least 2 px.
        float stroke = Math.max(2, getWidth() / 16f);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#FFE5E7EB"));
        canvas.drawOval(bounds, paint);
        paint.setColor(COLORS[downloadState]);
        boolean showsProgress = downloadState == 1 || downloadState == 3;
        // States 1 and 3 sweep in proportion to progress, so 50 gives 180 degrees. Every other
        // state draws a full ring in its own colour.
        canvas.drawArc(bounds, -90, showsProgress ? 360f * progress / 100 : 360, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 4f);
        // Only running replaces its label with the percentage; paused shows its progress through
        // the arc alone.
        String label = downloadState == 1 ? progress + "%" : LABELS[downloadState];
        canvas.drawText(label, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
