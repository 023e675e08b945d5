/*
 * A TextView that shortens ellipsized text in the middle, so its last characters stay readable.
 * For example, it can keep a file extension visible at the end of a long file name. It checks for
 * ellipsizing after the normal measure pass, trims characters until the text fits, and sets the
 * shortened text back on itself.
 */
package com.dramevel.koo_common.sl_teachmaterials;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SymbolTextView extends AppCompatTextView{
    /**
     * Number of trailing characters kept after the "..."; it is 3 unless setLastCharsNum sets
     * another value.
     */
    private int ellipsisLength = 3;
    public SymbolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SymbolTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLastCharsNum(int len){
        ellipsisLength = len;
    }

    // When the text is ellipsized, shortens it in the middle so the last characters stay visible
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(40225);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLineCount() == 0) {
            AppMethodBeat.o(40225);
            return;
        }
        // The layout can be null before the first text layout has been built; in that case nothing
        // can be checked, so the method returns.
        if(getLayout() == null){
            AppMethodBeat.o(40225);
            return;
        }
        // A nonzero ellipsis count on the last line means the framework had to cut the text there.
        int fileOffset = getLayout().getEllipsisCount(getLineCount() - 1);
        if (fileOffset == 0) {
            AppMethodBeat.o(40225);
            return;
        }
        String workString = getText().toString();
        String lastChars = workString.substring(workString.length() - ellipsisLength, workString.length());
        // The width available to the whole text is the measured width times the line count. For
        // example, 300 px over 2 lines gives 600 px.
        int desiredWidth = getMeasuredWidth() * getLineCount();
        // The trial string includes four dots although only three are set, so the kept text ends
        // up one dot's width narrower than the limit. Characters are trimmed from the end of the
        // full text; lastChars was already copied out before trimming began.
        while (getPaint().measureText(workString + "...." + lastChars) > desiredWidth) {
            workString = workString.substring(0, workString.length() - 1);
        }
        // After the shortened text is set, a later measure pass sees no ellipsis on the last line
        // and returns early.
        setText(workString + "..." + lastChars);
        AppMethodBeat.o(40225);
    }
}
