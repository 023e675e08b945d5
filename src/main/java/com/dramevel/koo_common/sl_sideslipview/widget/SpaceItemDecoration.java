/*
 * Adds a fixed top gap to every RecyclerView item at or after a start position and zeroes the
 * other three offsets. With startPosition 2 in a two-column grid, items 0 and 1 (the first row)
 * stay flush, and every later row is pushed down by the spacing.
 */
package com.dramevel.koo_common.sl_sideslipview.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * recyclerview间隔
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Top gap in pixels, applied exactly as given; SideslipPopup converts 16 dp before passing it.
     */
    private int spacing;
    private int startPosition;

    public SpaceItemDecoration(int spacing, int startPosition) {
        this.spacing = spacing;
        this.startPosition = startPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each AppMethodBeat.i call is paired with an o call using the same id, and together they
        // bracket the method body for tracing.
        AppMethodBeat.i(40166);
        //只添加顶部间隔
        int position = parent.getChildLayoutPosition(view);
        //从 startPosition 开始的 item 才添加顶部间隔
        if (position >= startPosition) {
            outRect.top = spacing;
        }
        // The other sides are forced to zero, so only the top offset ever takes effect.
        outRect.right = 0;
        outRect.bottom = 0;
        outRect.left = 0;
        AppMethodBeat.o(40166);
    }
}
