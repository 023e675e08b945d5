/*
 * Shows a list of WriteCategoryBean names as tappable labels and keeps one of them highlighted.
 * Binding gives the row at selectedPosition the highlighted text color and background, and gives
 * every other row the plain ones. A tap goes through onItemSelected, which moves the highlight,
 * redraws all rows and then passes the index to clickListener if one is set. setSelectedPosition
 * moves the highlight without telling the listener.
 */
package com.ixleria.ielts2019.practice.write.bykind;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.model.WriteCategoryBean;
import com.ixleria.ielts2019.ui.pop.OnPopItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class WriteTaskLabelAdapter extends RecyclerView.Adapter implements OnPopItemClickListener {
    private Context context;
    private List<WriteCategoryBean> categories = new ArrayList<>();
    /**
     * Index into categories of the highlighted label. It starts at 0, so the first label is
     * highlighted until something changes it. It is never checked against the list size, so an
     * out-of-range value simply highlights no row.
     */
    private int selectedPosition = 0;
    /**
     * Set through setOnItemClickListener and may stay null; taps then only move the highlight.
     */
    protected OnPopItemClickListener clickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever returns WriteTaskLabelViewHolder.
        bindLabel((WriteTaskLabelViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createLabelViewHolder(viewGroup, viewType);
    }

    public WriteTaskLabelAdapter(Context context, List<WriteCategoryBean> categories) {
        this.categories = categories;
        this.context = context;

    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is needed because both the old and the new selected rows change look, and
        // the old index is not kept.
        notifyDataSetChanged();

    }


    public void bindLabel(@NonNull WriteTaskLabelViewHolder holder, int i) {
        // Final copy captured by the click listener. A new listener is set on every bind, so a
        // recycled row always reports the position it was last bound to.
        final int position = i;

        if (selectedPosition == i) {
            holder.labelView.setTextColor(Color.parseColor("#FFFFFFFF"));
            holder.labelView.setBackgroundResource(R.drawable.bg_fffd656c_ffffffff_0_a4);

        } else {
            holder.labelView.setTextColor((Color.parseColor("#FF727A89")));
            holder.labelView.setBackgroundResource(R.drawable.bg_fff3f7fb_ffffffff_0_a4);
        }

        // Reached only when categories is non-null, because getItemCount reports 0 rows for a null
        // list.
        holder.labelView.setText(categories.get(position).getKlbName());
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemSelected(position);
            }
        });

    }

    public void setOnItemClickListener(OnPopItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return null != categories ? categories.size() : 0;
    }


    @NonNull
    public WriteTaskLabelViewHolder createLabelViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_write_task2_lable_select, parent, false);
        return new WriteTaskLabelViewHolder(view);
    }


    @Override
    public void onItemSelected(int position) {
        this.selectedPosition = position;
        // Redraw happens before the callback, so the listener already sees the new highlight.
        notifyDataSetChanged();
        if (clickListener != null) {
            clickListener.onItemSelected(position);
        }
    }

    /**
     * Looks up the label TextView once per inflated row, so binding does not search the view tree
     * again.
     */
    public class WriteTaskLabelViewHolder extends RecyclerView.ViewHolder {
        private TextView labelView;

        public WriteTaskLabelViewHolder(@NonNull View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.tv_task2_lable_title);
        }
    }
}
