/*
 * Builds LinearLayout.LayoutParams that fill the parent's width and wrap their content's height,
 * differing only in margins taken from the x10 dimension. Each call returns a new object, so
 * changing one view's params leaves the others alone.
 */
package com.ixleria.ielts2019.practice.layout;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LayoutParamsFactory {
    public static LinearLayout.LayoutParams horizontalMarginParams(Context context) {
        AppMethodBeat.i(58076);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left and right margins are both x10, with none above or below, so views in a vertical
        // stack sit flush.
        layoutParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.x10), 0, context.getResources().getDimensionPixelOffset(R.dimen.x10), 0);
        AppMethodBeat.o(58076);
        return layoutParams;
    }

    public static LinearLayout.LayoutParams topHorizontalMarginParams(Context context) {
        AppMethodBeat.i(58077);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Adds the same x10 on top but still none at the bottom, so each stacked view gets one gap
        // above it.
        layoutParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.x10), context.getResources().getDimensionPixelOffset(R.dimen.x10), context.getResources().getDimensionPixelOffset(R.dimen.x10), 0);
        AppMethodBeat.o(58077);
        return layoutParams;
    }

    public static LinearLayout.LayoutParams matchWrapParams(Context context) {
        AppMethodBeat.i(58078);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        AppMethodBeat.o(58078);
        return layoutParams;
    }
}
