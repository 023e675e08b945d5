/*
 * Paints text rows for the picker, each centred in its row, with text size and one of two colours
 * chosen by the row's distance from the centre row.
 */
package com.ixleria.ielts2019.view.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/** A picker of text rows: the centre row is larger and darker than the others. */
public class StringScrollPicker extends ScrollPickerView<CharSequence> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity follows the user's font size setting, so the sizes are 18sp and 14sp.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 18 * density;
        minTextSize = 14 * density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void drawItem(Canvas canvas, CharSequence item, float y, float itemHeight, float relative) {
        // Distance is capped at 1: relative 0 gives the full 18sp, 0.5 gives 16sp, and 1 or more
        // gives 14sp.
        float distance = Math.min(1f, Math.abs(relative));
        paint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * distance);
        // Rows within half a row of the centre take the first colour.
        paint.setColor(distance < 0.5f ? Color.parseColor("#FF32374E") : Color.parseColor("#FFA4AAB3"));
        String text = item.toString();
        // ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically: ascent -40 and descent 10 put the baseline 15 below the row's middle.
        float baseline = y + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
    }
}
