/*
 * Holds the inflated page view that BannerAdapter passes to convert.
 */
package com.ixleria.ielts2019.view.bannerview.adapter;

import android.view.View;

/** One banner page. */
public class ViewHolder {
    public final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
