/*
 * Draws its spanned text and underline, and when multiline or expanded splits the text into
 * WrappedLine pieces no wider than the screen width minus twice the x12 dimension. getSize stores
 * width, maxWidth, measuredWidth and text. draw reads maxWidth and measuredWidth back, so draw
 * depends on getSize having run for the same span. Wrapped pieces after the first start at the
 * left edge, spaced using TextViewFactory.getLineSpacing. notifyListener hands the span and its
 * index to a SpanCallback.
 */
package com.ixleria.ielts2019.practice.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.AppLogger;
import com.ixleria.ielts2019.practice.layout.TextViewFactory;
import com.ixleria.ielts2019.utils.AppConstants;
import com.ixleria.ielts2019.view.bannerview.banner_view.indicator.Utils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * Span that underlines its text and, when multiline, breaks it into lines that fit the view width.
 */
public class WrapTextSpan extends ReplacementSpan {
    public SpanCallback listener;
    public String text = "";
    /**
     * Starts as 80 dp converted to pixels, but every getSize call overwrites it.
     */
    private int width = 80;
    /**
     * Not set here; callers assign it, and it is passed back through onSpanLaidOut.
     */
    public int index = 0;

    private final Context context;
    private boolean multiline = false;
    private int maxWidth = 0;
    private float measuredWidth = 0f;
    private final int maxLines = 10;
    private boolean expanded = false;
    private final Paint paint;
    private boolean ellipsize = false;

    public WrapTextSpan(Context context, final Paint paint, boolean multiline, SpanCallback listener) {
        AppMethodBeat.i(58103);
        this.context = context;
        this.multiline = multiline;
        this.paint = paint;
        this.listener = listener;
        width = Utils.dp2px(context, width);
        AppMethodBeat.o(58103);
    }

    public boolean isMultiline() {
        return multiline;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        AppMethodBeat.i(58104);
        // Without either flag the span always reserves 120 pixels whatever its text, and draw then
        // paints no text, only an underline of that width.
        if (multiline || expanded) {
            measuredWidth = paint.measureText(text.subSequence(start, end), 0, end - start);
            this.maxWidth = AppConstants.getScreenWidth() - context.getResources().getDimensionPixelOffset(R.dimen.x12) * 2;
            this.width = (int) measuredWidth;
            // The measured width is clamped to maxWidth only when ellipsize is set. Otherwise a
            // long span reports more than the line can hold, and draw wraps it.
            if (width > maxWidth && ellipsize)
                this.width = maxWidth;
        } else this.width = 120;
        AppLogger.debug("getSize:", text.subSequence(start, end).toString());
        this.text = text.subSequence(start, end).toString();
        int ret = width;
        AppMethodBeat.o(58104);
        return ret;
    }

    ArrayList<WrappedLine> lines = new ArrayList<>();

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        AppMethodBeat.i(58105);
        float closeHeight = paint.getFontMetrics().bottom;
        float baseline = y;
        float closeY = y + closeHeight;
        float linespacing = TextViewFactory.getLineSpacing(context);
        int spanLenghth = text.subSequence(start, end).length();
        // lines is rebuilt on every draw, so it only describes the latest pass.
        lines = new ArrayList<>();
        paint.setColor(context.getResources().getColor(R.color.C_FF26C689));
        canvas.save();
        if (measuredWidth + x > maxWidth) {
            // first position at which the text no longer fits on the current line
            int subStringPos = 0;
            // subStringPos becomes one less than the smallest prefix length whose width plus x
            // exceeds maxWidth, and that shorter prefix is the first piece. With x 300 and maxWidth
            // 1000, if a 40-character prefix is the first to measure over 700, subStringPos is 39.
            for (int i = 1; i < spanLenghth; i++) {
                if (x + paint.measureText(text.subSequence(start, start + i), 0, i) > maxWidth) {
                    subStringPos = i - 1;
                    break;
                }
            }
            lines.add(new WrappedLine(text.subSequence(start, start + subStringPos), maxWidth - x));
            float leftwidth = paint.measureText(text.subSequence(start + subStringPos, end), 0, end - (start) - subStringPos);
            // This counts the passes over the remaining text. A leftwidth of 1500 with maxWidth
            // 1000 gives 2500 / 1000 = 2, plus 1 = 3, so the j loop runs twice.
            int numOfLines = (int) ((leftwidth + maxWidth) / maxWidth) + 1;
            //is bigger than one line
            for (int j = 1; j < numOfLines; j++) {
                float lastLineWidth = 0;
                // Each pass grows a candidate from subStringPos one character at a time. Once the
                // candidate is wider than maxWidth, the piece ends just before character i and
                // takes the width of the last candidate that fit, and the next pass resumes at i.
                for (int i = subStringPos; i < spanLenghth; i++) {
                    if (start + i + 1 < end) {
                        float mwidth = paint.measureText(text.subSequence(start + subStringPos, start + i + 1), 0, i + 1 - subStringPos);
                        if (mwidth > maxWidth) {
                            lastLineWidth = lastLineWidth > 0 ? lastLineWidth : mwidth;
                            lines.add(new WrappedLine(text.subSequence(start + subStringPos, start + i), lastLineWidth));
                            subStringPos = i;
                            break;
                        }
                        lastLineWidth = mwidth;
                    } else
                        lines.add(new WrappedLine(text.subSequence(start + subStringPos, end), 0));
                }
            }

        } else
            lines.add(new WrappedLine(text.subSequence(start, end), measuredWidth));
        // Text is painted only in multiline mode, and at most maxLines pieces are drawn. The first
        // piece continues at x on baseline y; later pieces start at 0 with baselines (closeHeight
        // + 2 × linespacing) × i lower. With y 100, closeHeight 8 and linespacing 12, pieces land
        // at 100, 132 and 164.
        if (multiline && lines.size() > 0) {
            int count = lines.size();
            for (int i = 0; i < count && i < maxLines; i++) {
                if (i == 0)
                    canvas.drawText(lines.get(i).getText(), 0, lines.get(i).getText().length(), x, y + (closeHeight + linespacing) * i, paint);
                else {
                    if (ellipsize) {
                        CharSequence output = TextUtils.ellipsize(lines.get(i).getText(), (TextPaint) paint, lines.get(i).width, TextUtils.TruncateAt.END);
                        canvas.drawText(output, 0, output.length(), 0, y + (closeHeight + linespacing * 2) * i, paint);
                    } else {
                        canvas.drawText(lines.get(i).getText(), 0, lines.get(i).getText().length(), 0, y + (closeHeight + linespacing * 2) * i, paint);
                    }
                }
            }
        }
        Paint mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.C_FF32374E));
        mPaint.setStrokeWidth(2);
        // Underlines are drawn whenever multiline or expanded is set, even though text needs
        // multiline, and they use the same vertical offsets as the text pieces.
        if (multiline || expanded) {
            if (lines.size() > 0) {
                int count = lines.size();
                for (int i = 0; i < count && i < maxLines; i++) {
                    baseline += paint.getFontMetrics().bottom + linespacing * 2;
                    if (i == 0)
                        canvas.drawLine(x, closeY, x + paint.measureText(lines.get(i).getText(), 0, lines.get(i).getText().length()), closeY, mPaint);
                    else
                        canvas.drawLine(0, closeY + (linespacing * 2 + closeHeight) * i, paint.measureText(lines.get(i).getText(), 0, lines.get(i).getText().length()), closeY + (linespacing * 2 + closeHeight) * i, mPaint);
                }
            }
        } else {
            // Otherwise a single underline spans the width returned by getSize.
            canvas.drawLine(x, closeY, x + width, closeY, mPaint);
        }
        if (multiline || expanded)
            canvas.translate(0, baseline);
        canvas.restore();
        AppMethodBeat.o(58105);
    }

    public void notifyListener(TextView textView) {
        AppMethodBeat.i(58106);
        // Calls back only when a listener is set and ellipsize is true.
        if (listener != null && ellipsize) {
            listener.onSpanLaidOut(textView, index, this);
        }
        AppMethodBeat.o(58106);
    }

    /**
     * One wrapped piece of the span; draw reads width directly as the ellipsize limit.
     */
    class WrappedLine {
        private CharSequence text = "";
        private float width = 0;

        WrappedLine(CharSequence text, float width) {
            this.text = text;
            this.width = width;
        }

        public CharSequence getText() {
            return text;
        }
    }

    public interface SpanCallback {
        void onSpanLaidOut(TextView textView, int index, WrapTextSpan span);
    }
}
