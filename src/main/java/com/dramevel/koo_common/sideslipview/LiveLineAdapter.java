/*
 * Feeds a RecyclerView with one row per LiveLineItem: a radio button that shows the item's name
 * and checked flag, and an icon picked from its type string. Tapping a row passes that item's id
 * to the registered ItemClickListener; the adapter changes no checked flags itself. updateLines
 * swaps the backing list and does not notify, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.dramevel.koo_common.sideslipview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;

import java.util.List;

public class LiveLineAdapter extends RecyclerView.Adapter {
    private List<LiveLineItem> lines;
    public ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LiveLineViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show up in the rows.
     */
    public LiveLineAdapter(List lines) {
        this.lines = lines;
    }

    public LiveLineViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sideliveline, parent, false);
        return new LiveLineViewHolder(view);
    }

    public void bindItem(LiveLineViewHolder holder, final int position) {
        if(lines.get(holder.getAdapterPosition()).isChecked())
        {
            holder.checkBox.setChecked(true);
        }
        else
        {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setText(lines.get(holder.getAdapterPosition()).getName());

        String type=lines.get(holder.getAdapterPosition()).getType();

        // Types "0" through "3" map to four drawables; any other value sets no background, so a
        // reused holder keeps its previous image, and a null type throws.
        if(type.equals("0")){
            holder.lineImage.setBackgroundResource(R.drawable.liveline0);
        }
        else if(type.equals("1")){
            holder.lineImage.setBackgroundResource(R.drawable.liveline2);
        }
        else if(type.equals("2")){
            holder.lineImage.setBackgroundResource(R.drawable.liveline4);
        }
        else if(type.equals("3")){
            holder.lineImage.setBackgroundResource(R.drawable.liveline5);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener!=null){
                    // Uses the position captured at bind time to look up the id.
                    itemClickListener.onItemClick(lines.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }


    public void updateLines(List<LiveLineItem> newLines) {
        // A list of a different size is taken as it comes, with no checked flag carried over.
        if(newLines.size()!=lines.size()){
            lines = newLines;
            return;
        }

        // Only the first checked index is copied, e.g. if old item 2 is checked, new item 2
        // becomes checked; the new items' own flags are otherwise kept.
        for (int i = 0; i < lines.size(); i++)
        {
            if(lines.get(i).isChecked()){
                newLines.get(i).setChecked(true);
                break;
            }
        }

        lines = newLines;
    }


    public class LiveLineViewHolder extends RecyclerView.ViewHolder {
        public RadioButton checkBox;
        public ImageView lineImage;
        private RelativeLayout itemLayout;

        public LiveLineViewHolder(View itemView) {
            super(itemView);
            checkBox = (RadioButton) itemView.findViewById(R.id.btn_liveline);
            lineImage = (ImageView) itemView.findViewById(R.id.image_liveline);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemRelativeLayout);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(String lineId);
    }

}
