/*
 * Wraps a RecyclerView whose adapter is a GroupedRecyclerViewAdapter and pins a copy of the top
 * group's header above the list. Each scroll finds the group of the first visible row. It creates
 * one header holder on first need, rebinds it to that group and shows it; it hides it when sticky
 * is off or the group has no header. The list must be the layout's first child, because the header
 * view is added after it and only child 0 is checked.
 */
package com.ixleria.ielts2019.view.grouprecycle.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixleria.ielts2019.view.grouprecycle.adapter.GroupedRecyclerViewAdapter;
import com.ixleria.ielts2019.view.grouprecycle.holder.BaseViewHolder;

/**
 * Wraps a RecyclerView holding a GroupedRecyclerViewAdapter. While sticky, the header of the
 * group at the top of the list stays pinned over it as the rows scroll under.
 */
public class StickyHeaderLayout extends FrameLayout {
    private boolean sticky = true;
    /**
     * One holder is created on first need and rebound afterwards, never recreated.
     */
    private BaseViewHolder stickyHolder;

    public StickyHeaderLayout(Context context) {
        this(context, null);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
        updateStickyView();
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only RecyclerView children get the listener that keeps the pinned header in step with
        // scrolling.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    updateStickyView();
                }
            });
        }
    }

    private void updateStickyView() {
        RecyclerView list = getChildCount() > 0 && getChildAt(0) instanceof RecyclerView ? (RecyclerView) getChildAt(0) : null;
        // Nothing happens until the list has an adapter of the grouped kind and at least one row
        // laid out.
        if (list == null || !(list.getAdapter() instanceof GroupedRecyclerViewAdapter) || list.getChildCount() == 0) {
            return;
        }
        GroupedRecyclerViewAdapter adapter = (GroupedRecyclerViewAdapter) list.getAdapter();
        // The first child on screen is the top row, so its group is the one whose header is
        // pinned.
        int group = adapter.getGroupPositionForPosition(list.getChildAdapterPosition(list.getChildAt(0)));
        if (!sticky || group < 0 || !adapter.hasHeader(group)) {
            if (stickyHolder != null) {
                // The header is hidden rather than removed, so the same holder is reused when a
                // header is needed again.
                stickyHolder.itemView.setVisibility(GONE);
            }
            return;
        }
        if (stickyHolder == null) {
            // The grouped adapter inflates without attaching, so the view is added explicitly
            // below with the params made for this layout.
            stickyHolder = adapter.onCreateViewHolder(this, GroupedRecyclerViewAdapter.TYPE_HEADER);
            // Calling super bypasses this class's addView, and index -1 appends, so the header
            // draws over the list.
            super.addView(stickyHolder.itemView, -1, stickyHolder.itemView.getLayoutParams());
        }
        // Rebound on every scroll event, even when the top group has not changed.
        adapter.onBindHeaderViewHolder(stickyHolder, group);
        stickyHolder.itemView.setVisibility(VISIBLE);
    }
}
