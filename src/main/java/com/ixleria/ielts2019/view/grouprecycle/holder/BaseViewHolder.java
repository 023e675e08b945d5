package com.ixleria.ielts2019.view.grouprecycle.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Holder of a group header, child or footer row. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
