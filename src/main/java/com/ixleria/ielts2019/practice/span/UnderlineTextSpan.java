/*
 * Replaces its span with the same text, drawn in one of two color resources picked by underlined,
 * plus a 2-pixel underline. getSize reserves exactly the text's measured width, and draw paints
 * the text and the line inside that room.
 */
package com.ixleria.ielts2019.practice.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Draws its text in the highlight or white color with an underline below it.
 */
public class UnderlineTextSpan extends ReplacementSpan {
    float measuredWidth = 0f;

    private boolean underlined = false;
    private int width = 160;
    private Context context;
    private boolean enabled = false;

    public UnderlineTextSpan(Context context, final Paint paint, boolean underlined, WrapTextSpan.SpanCallback listener) {
        this.underlined = underlined;
        this.context = context;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        AppMethodBeat.i(58101);
        // Only the start..end slice is measured, and fm is left untouched, so line height comes
        // from the surrounding text.
        measuredWidth = paint.measureText(text.subSequence(start, end), 0, end - start);
        this.width = (int) measuredWidth;
        int ret = width;
        AppMethodBeat.o(58101);
        return ret;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        AppMethodBeat.i(58102);
        float closeHeight = paint.getFontMetrics().bottom;
        // The underline sits one font-metrics bottom below the baseline: y 100 with bottom 8 puts
        // it at 108, clear of descenders.
        float closeY = y + closeHeight;
        if (underlined) {
            paint.setColor(context.getResources().getColor(R.color.C_FF26C689));
        } else {
            paint.setColor(context.getResources().getColor(R.color.C_FFFFFFFF));
        }
        canvas.drawText(text.subSequence(start, end), 0, text.subSequence(start, end).length(), x, y, paint);
        // A separate Paint keeps the underline color and stroke off the text paint.
        Paint mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.C_FF32374E));
        mPaint.setStrokeWidth(2);
        // The line length is measured again with the same paint as the text, so it matches the
        // drawn text.
        canvas.drawLine(x, closeY, x + paint.measureText(text.subSequence(start, end), 0, text.subSequence(start, end).length()), closeY, mPaint);
        AppMethodBeat.o(58102);
    }
}
