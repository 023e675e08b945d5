/*
 * Keeps the length limit from android:maxLength, then makes itself a numeric field and draws
 * everything itself: one underline per cell and the typed digits. A TextWatcher passes every
 * change to the listener and reports a full code as well.
 */
package com.ixleria.ielts2019.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A code input drawn as one underlined cell per character. Its length is android:maxLength (6
 * if unset); each change reaches textChanged, and a full code also reaches textCompleted.
 */
public class SeparatedEditText extends AppCompatEditText {
    public interface TextChangedListener {
        void textChanged(CharSequence text);

        void textCompleted(CharSequence text);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cells = 6;
    private TextChangedListener textChangedListener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // By this point the super constructor has turned android:maxLength into a LengthFilter. If
        // several are present, the last one wins.
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                cells = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        // This array replaces every other filter, leaving only the length cap, which is 6 when no
        // maxLength was set.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(cells)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The cursor, background and normal text are all hidden, and onDraw does not call super,
        // so the cells are all that is drawn.
        setCursorVisible(false);
        setBackground(null);
        setTextColor(Color.TRANSPARENT);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangedListener == null) {
                    return;
                }
                textChangedListener.textChanged(s);
                // The filter caps the length at cells, so this fires for a full code. It fires
                // again on any later change that leaves the code full.
                if (s.length() == cells) {
                    textChangedListener.textCompleted(s);
                }
            }
        });
    }

    public void setTextChangedListener(TextChangedListener listener) {
        textChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: 300 px wide with 6 cells gives 50 px cells with an 8.3 px gap on each side, so
        // each underline is about 33 px long.
        float cellWidth = (float) getWidth() / cells;
        float gap = cellWidth / 6;
        CharSequence text = getText();
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < cells; i++) {
            boolean filled = text != null && i < text.length();
            // Filled cells and the next empty one, where the next digit will go, get the accent
            // colour. With "12" typed, cells 0, 1 and 2 are accented.
            paint.setColor(filled || (text != null && i == text.length()) ? Color.parseColor("#11CA9C") : Color.parseColor("#FFD8DBE0"));
            paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
            // The line sits one stroke width above the bottom so it is not clipped.
            canvas.drawLine(i * cellWidth + gap, getHeight() - paint.getStrokeWidth(), (i + 1) * cellWidth - gap,
                    getHeight() - paint.getStrokeWidth(), paint);
            if (filled) {
                paint.setColor(Color.parseColor("#FF32374E"));
                // Each digit is centred in its own cell, horizontally and vertically.
                canvas.drawText(String.valueOf(text.charAt(i)), i * cellWidth + cellWidth / 2,
                        getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
    }
}
