/*
 * Measures line height and text width with a throwaway Paint configured only with a text size.
 */
package com.dramevel.chat.BarrageModule.util;

import android.graphics.Paint;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TextMeasure {

    public TextMeasure() {

    }

    public int getLineHeight(float textSize) {
        AppMethodBeat.i(40425);
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // top is negative, so descent - top is the full glyph height; it is rounded up and given 2
        // px of padding.
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
        AppMethodBeat.o(40425);
        return textHeight;
    }

    public float measureTextWidth(String text, float textSize) {
        AppMethodBeat.i(40426);
        // Null or empty text yields 0 without creating a Paint.
        if (text == null || "".equals(text)) {
            AppMethodBeat.o(40426);
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // Uses the default typeface, so the result can differ from a TextView with a different
        // font or with image spans.
        float textWidth = paint.measureText(text);
        int i = text.length();
        AppMethodBeat.o(40426);
        return textWidth;
    }
}
