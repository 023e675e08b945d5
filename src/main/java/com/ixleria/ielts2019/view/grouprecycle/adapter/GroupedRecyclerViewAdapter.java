/*
 * Maps a RecyclerView's flat positions onto groups, each laid out as an optional header, its
 * children and an optional footer. Every mapping walks the groups from the start, using the
 * subclass's counts through countGroupItem, so it is linear in the group count on each call.
 * getItemViewType picks header, child or footer from the row's offset in its group;
 * onBindViewHolder sends the row to the matching bind method. A child tap recomputes group and
 * child from the holder's position at tap time.
 */
package com.ixleria.ielts2019.view.grouprecycle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.ielts2019.view.grouprecycle.holder.BaseViewHolder;

/**
 * A list of groups, each laid out as an optional header, its children and an optional footer.
 * Subclasses give the counts, the layouts and the binding; taps on a child reach the
 * OnChildClickListener with the child's group and place in it.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * These three values are the only view types the adapter reports; they are also passed to the
     * layout methods.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    protected Context mContext;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Rows taken by a group: its header, children and footer. */
    public int countGroupItem(int groupPosition) {
        // A group with a header, 3 children and no footer takes 4 rows.
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    /** The group that the row at position belongs to, or -1. */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += countGroupItem(group);
            // With groups of 4 and 2 rows, position 5 passes the first total of 4 and falls under
            // 6, so it is in group 1; position 6 or more returns -1.
            if (position < count) {
                return group;
            }
        }
        return -1;
    }

    /** The adapter position of a group's first row. */
    public int getPositionForGroup(int groupPosition) {
        int position = 0;
        for (int group = 0; group < groupPosition; group++) {
            position += countGroupItem(group);
        }
        // Passing getGroupCount() gives the total row count, which getItemCount uses.
        return position;
    }

    /** The child index of the row at position in its group, or -1 for a header or footer. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        // Continuing the example, group 1 starts at 4; with a header, position 5 gives 5-4-1 = 0,
        // the first child. The header gives -1, and a footer gives the child count, which fails
        // the range check.
        int child = position - getPositionForGroup(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
        return child >= 0 && child < getChildrenCount(groupPosition) ? child : -1;
    }

    @Override
    public int getItemCount() {
        return getPositionForGroup(getGroupCount());
    }

    @Override
    public int getItemViewType(int position) {
        int group = getGroupPositionForPosition(position);
        int offset = position - getPositionForGroup(group);
        // Offset 0 is a header only if the group has one; otherwise it is the first child.
        if (hasHeader(group) && offset == 0) {
            return TYPE_HEADER;
        }
        // Any non-header row outside the children's range is taken as the footer.
        return getChildPositionForPosition(group, position) >= 0 ? TYPE_CHILD : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        int group = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, group);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            onBindChildViewHolder(holder, group, getChildPositionForPosition(group, position));
            // The listener is reset on every bind and reads the position when tapped, because the
            // holder may have moved since binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    int groupAt = getGroupPositionForPosition(at);
                    // NO_POSITION appears while the row is being removed or the data is changing,
                    // and such taps are dropped.
                    if (onChildClickListener != null && at != RecyclerView.NO_POSITION && groupAt >= 0) {
                        onChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, groupAt,
                                getChildPositionForPosition(groupAt, at));
                    }
                }
            });
        }
    }
}
