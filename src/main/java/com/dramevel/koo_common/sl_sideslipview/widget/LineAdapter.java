/*
 * Shows lines as radio buttons in a RecyclerView and tracks which one is marked. Binding reads
 * each LineItem's checked flag and position. A tap only forwards the tapped line's id to
 * OnLineSelectListener and never changes the marks itself. The marks change only through
 * selectLine, which checks the first item with a matching id, clears every other item and
 * refreshes the list. updateLines swaps in a new list of equal length and carries over the checked
 * index, but leaves the refresh to the caller.
 */
package com.dramevel.koo_common.sl_sideslipview.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class LineAdapter extends RecyclerView.Adapter {

    /**
     * The adapter keeps the list reference it is given, and updateLines replaces the whole list.
     */
    private List<LineItem> lines;

    public LineAdapter(List<LineItem> lines) {
        this.lines = lines;
    }

    public LineViewHolder createLineViewHolder(ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(40169);
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sl_item_line, viewGroup, false);
        LineViewHolder holder = new LineViewHolder(root);
        AppMethodBeat.o(40169);
        return holder;
    }

    public void bindLineViewHolder(LineViewHolder holder, final int position) {
        AppMethodBeat.i(40170);
        // The checked state is set in both directions because holders are recycled: a holder that
        // last showed a checked line must be cleared when it is rebound to an unchecked one.
        if (lines.get(holder.getAdapterPosition()).isChecked()) {
            holder.lineButton.setChecked(true);
        } else {
            holder.lineButton.setChecked(false);
        }

        // Even positions align left and odd positions align right, so in a two-column grid each
        // button hugs the outer edge of its column; position 3 lands on the right.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineButton.getLayoutParams();
        if (position % 2 == 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        holder.lineButton.setLayoutParams(params);
        // Labels count from one, so adapter position 0 reads 线路1.
        holder.lineButton.setText("线路" + (holder.getAdapterPosition() + 1));

        // The listener captures the position from bind time and reports that item's id. It does
        // not check the button, so the mark moves only if the receiver later calls selectLine.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(40167);
                VdsAgent.onClick(this, v);
                if (lineSelectListener!=null) {
                    lineSelectListener.onLineSelected(lines.get(position).getLineId());
                }
                AppMethodBeat.o(40167);
            }
        });

        AppMethodBeat.o(40170);
    }

    /**
     * Checks the first item whose id equals lindId; if none matches, nothing changes and the
     * previous mark stays. For ids [a, b, c] and lindId b, index 1 is checked and indexes 0 and 2
     * are cleared. Item ids are dereferenced, so each must be non-null.
     */
    public void selectLine(String lindId) {
        AppMethodBeat.i(40171);
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getLineId().equals(lindId)) {
                setCheckedPosition(i);
                break;
            }
        }
        AppMethodBeat.o(40171);
    }

    /**
     * Leaves exactly one item checked, then rebinds every row so all buttons show the new state.
     */
    private void setCheckedPosition(int position) {
        AppMethodBeat.i(40172);
        for (int i = 0; i < lines.size(); i++) {
            if (position == i) {
                lines.get(i).setChecked(true);
            } else {
                lines.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
        AppMethodBeat.o(40172);
    }


    @Override
    public int getItemCount() {
        AppMethodBeat.i(40173);
        int size = lines.size();
        AppMethodBeat.o(40173);
        return size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(40176);
        LineViewHolder holder = createLineViewHolder(viewGroup, i);
        AppMethodBeat.o(40176);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(40175);
        bindLineViewHolder((LineViewHolder) viewHolder, i);
        AppMethodBeat.o(40175);
    }

    /**
     * 更新线路，保留原先选中的位置，之后需要再刷新adapter
     */
    public void updateLines(List<LineItem> list) {
        AppMethodBeat.i(40174);
        // A list of a different length is ignored, so the old items and their mark stay. With
        // equal lengths, the checked index is copied across: if old index 1 was checked, new item
        // 1 becomes checked.
        if (list.size() != lines.size()) {
            // The early return closes its own tracing bracket, so every i call still has its o
            // call.
            AppMethodBeat.o(40174);
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).isChecked()) {
                list.get(i).setChecked(true);
                break;
            }
        }
        lines = list;
        AppMethodBeat.o(40174);
    }

    public void setLineSelectListener(OnLineSelectListener lineSelectListener) {
        this.lineSelectListener = lineSelectListener;
    }

    /**
     * Assigned through setLineSelectListener; while it is null, taps do nothing.
     */
    public OnLineSelectListener lineSelectListener;

    public interface OnLineSelectListener{
        void onLineSelected(String lineId);
    }

    /**
     * An inner holder in which rootView takes the tap and lineButton shows the label and checked
     * state.
     */
    public class LineViewHolder extends RecyclerView.ViewHolder {

        public RadioButton lineButton;

        private RelativeLayout rootView;

        public LineViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(40168);
            lineButton = itemView.findViewById(R.id.slivelineBtn);
            this.rootView = itemView.findViewById(R.id.slItemRootView);
            AppMethodBeat.o(40168);
        }
    }

}
