/*
 * Lays out name-and-avatar views in one horizontal row. Each of the three constructors passes its
 * context to init, which keeps it and fixes the orientation. addTeacherHead then uses that stored
 * context both to build each NameHeadView and to turn the 16dp gap into pixels. The
 * AppMethodBeat.i and .o calls bracket each method body with one shared id.
 */
package com.dramevel.koo_main.fragment.product;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class NameHeadLayout extends LinearLayout {
    /**
     * Set once by init, whichever constructor ran; addTeacherHead and dp2px rely on it being
     * non-null.
     */
    private Context context;

    public NameHeadLayout(Context context) {
        super(context);
        AppMethodBeat.i(32908);
        init(context);
        AppMethodBeat.o(32908);
    }

    public NameHeadLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(32909);
        init(context);
        AppMethodBeat.o(32909);
    }

    public NameHeadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(32910);
        init(context);
        AppMethodBeat.o(32910);
    }

    private void init(Context context) {
        AppMethodBeat.i(32911);
        this.context = context;
        this.setOrientation(HORIZONTAL);
        AppMethodBeat.o(32911);
    }

    /**
     * Appends one head view with a 16dp right margin and returns this so calls can be chained;
     * it removes none, so each call grows the row.
     */
    public NameHeadLayout addTeacherHead(String headUrl, String headName) {
        AppMethodBeat.i(32912);
        NameHeadView view = new NameHeadView(context, headName, headUrl);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = dp2px(context, 16);
        addView(view, layoutParams);
        AppMethodBeat.o(32912);
        return this;
    }

    private int dp2px(Context context, float dp) {
        AppMethodBeat.i(32913);
        // applyDimension multiplies by the display density and the cast truncates, so 16dp gives
        // 32px at density 2.0 and 42px at density 2.625.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        AppMethodBeat.o(32913);
        return px;
    }
}
