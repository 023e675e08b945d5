/*
 * Shows LineItem entries as radio-button rows and passes taps to a listener. Each row's checked
 * look comes from its item's flag at bind time. selectLine sets those flags so that one item is
 * checked, then refreshes every row. A tap only hands the item's line name to the listener and
 * changes no flag.
 */
package com.dramevel.koo_common.sl_sideslipview.dialog;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;

import java.util.List;

/**
 * Lists the available lines as radio buttons.
 */
public class LineAdapter extends RecyclerView.Adapter {
    private List<LineItem> lines;
    /**
     * May stay null, in which case taps are ignored.
     */
    public OnLineSelectListener listener;

    public LineAdapter(List<LineItem> lines) {
        this.lines = lines;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        return  createLineViewHolder( parent,  viewType);
    }

    @Override
    public void onBindViewHolder( @NonNull  RecyclerView.ViewHolder holder, int position) {

        bindLine((LineViewHolder) holder, position);
    }

    public  LineViewHolder  createLineViewHolder(@NonNull  ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sl_bottom_dialogitem_line, parent, false);
        return new LineViewHolder(view);
    }

    /**
     * Uses getAdapterPosition instead of the passed position, and the click handler reads it again
     * at tap time. The label is a fixed prefix plus the one-based index, so the item at index 0
     * shows 1.
     */
    public void  bindLine(@NonNull LineViewHolder holder, int position){
        if (lines.get(holder.getAdapterPosition()).getChecked()) {
            holder.radioButton.setChecked(true);
        }
        else{
            holder.radioButton.setChecked(false);
        }
        holder.radioButton.setText("线路"+(holder.getAdapterPosition()+1));
        //点击事件
        holder.itemRoot.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLineSelected(lines.get(holder.getAdapterPosition()).getLineName());
                        }
                    }
                }
        );

    }

    /**
     * The first name match wins. If none matches, nothing changes and any earlier selection stays.
     */
    public void selectLine(String lineName) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getLineName().equals(lineName)) {
                selectIndex(i);
                return;
            }
        }
    }

    /**
     * With three items and index 1 the flags become false, true, false; an out-of-range index
     * clears them all.
     */
    private void selectIndex(int index) {
        int j;
        for(j = 0; j < lines.size(); j++){
            if(index == j){
                lines.get(j).setChecked(true);
            }
            else{
                lines.get(j).setChecked(false);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Ignores a list of a different size and keeps the old one. Otherwise it copies the first
     * checked index across, so old [a, b checked] and new [c, d] leaves d checked. It does not
     * refresh the rows, so the caller must.
     */
    public void setLines(List<LineItem> lines) {
        if (lines.size() != this.lines.size()) {
            return;
        }
        for (int i = 0; i < this.lines.size(); i++) {
            if (this.lines.get(i).getChecked()) {
                lines.get(i).setChecked(true);
                break;
            }
        }
        this.lines = lines;
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    public static class LineViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;
        private RelativeLayout itemRoot;

        public LineViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.slivelineBtnB);
            itemRoot = (RelativeLayout) itemView.findViewById(R.id.slItemRootViewB);

        }
    }

    /**
     * Receives the tapped item's line name.
     */
    public interface OnLineSelectListener {
        void onLineSelected(String lineID);
    }


    public void setOnLineSelectListener(OnLineSelectListener listener) {
        this.listener = listener;
    }
}
