/*
 * Caches the child views of one inflated list-item layout so an adapter can reuse rows without
 * repeated lookups. get either inflates a new row and stores the holder as that row's tag, or
 * takes the holder back from a recycled view's tag and updates its position. findView fills a
 * SparseArray cache on first use, and the chained setters go through it and return the holder.
 */
package com.dramevel.koo_core.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ViewHolder {
    /**
     * Maps view id to the child found under convertView; a null lookup is stored too, but get
     * returns null for it, so it is retried next time.
     */
    private SparseArray<View> views;
    private int position;
    private View convertView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        AppMethodBeat.i(39162);
        this.position = position;
        views = new SparseArray<>();
        View convertView = LayoutInflater.from(context).inflate(layoutId,
                parent, false);

        // The tag is how get finds this holder again when the adapter hands the same row view back
        // for reuse.
        convertView.setTag(this);

        this.convertView = convertView;
        AppMethodBeat.o(39162);
    }

    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        AppMethodBeat.i(39163);

        if (convertView == null) {
            ViewHolder holder = new ViewHolder(context, parent, layoutId,
                    position);
            AppMethodBeat.o(39163);
            return holder;
        }
        // The cast assumes every non-null convertView was made by this class, so its tag is a
        // ViewHolder.
        ViewHolder holderNew = (ViewHolder) convertView.getTag();
        holderNew.position = position;
        AppMethodBeat.o(39163);
        return holderNew;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        AppMethodBeat.i(39164);

        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        AppMethodBeat.o(39164);
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        AppMethodBeat.i(39165);
        TextView view = findView(viewId);
        view.setText(text);
        AppMethodBeat.o(39165);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        AppMethodBeat.i(39166);
        ImageView view = findView(viewId);
        view.setImageResource(drawableId);
        AppMethodBeat.o(39166);
        return this;
    }


    public ViewHolder setVisibility(int viewId, int state) {
        AppMethodBeat.i(39167);
        findView(viewId).setVisibility(state);
        AppMethodBeat.o(39167);
        return this;
    }
}
