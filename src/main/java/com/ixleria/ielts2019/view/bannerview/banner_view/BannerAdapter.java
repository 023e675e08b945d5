/*
 * Copies the data into its own list and reports a multiplied page count so the pager can keep
 * turning. Each page is inflated fresh in instantiateItem and bound with convert on the item at
 * position modulo size. POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package com.ixleria.ielts2019.view.bannerview.banner_view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.ielts2019.view.bannerview.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a BannerView, each inflated from layoutId and bound by convert. With more than one
 * item the count is much larger than the data, so the pages go round: page p shows item p % size.
 */
public abstract class BannerAdapter<T> extends PagerAdapter {
    /**
     * Package-visible so BannerView can start at the middle of the range.
     */
    static final int LOOP_COUNT = 10000;

    private final Context context;
    private final int layoutId;
    /**
     * A private copy: changes to the caller's list are not shown until setDatas.
     */
    private final List<T> datas = new ArrayList<>();

    public BannerAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    public abstract void convert(ViewHolder holder, T t);

    public void setDatas(List<T> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getRealCount() {
        return datas.size();
    }

    @Override
    public int getCount() {
        // With 3 items there are 30000 pages; with 0 or 1 item there is no looping.
        return datas.size() > 1 ? datas.size() * LOOP_COUNT : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is destroyed and recreated after notifyDataSetChanged, so new data shows even
        // on pages that are already built.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is not attached during inflation but added explicitly, and it is returned as
        // the key that isViewFromObject compares against.
        View view = LayoutInflater.from(context).inflate(layoutId, container, false);
        // With 3 items, page 30001 shows item 2.
        convert(new ViewHolder(view), datas.get(position % datas.size()));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
