/*
 * Supplies a fixed number of pager pages, each backed by a fresh PagerNodeImpl that shares the
 * single PagerEngine passed to the constructor.
 */
package com.ixleria.ielts2019.home.my.mycourse.pager;

import android.view.LayoutInflater;

import com.ixleria.ielts2019.view.pager.PagerEngine;
import com.ixleria.ielts2019.view.pager.PagerNode;
import com.ixleria.ielts2019.view.pager.PagerNodeAdapter;
import com.ixleria.ielts2019.view.pager.PagerNodeImpl;

public class CountPagerAdapter extends PagerNodeAdapter {

    private int count;

    private PagerEngine engine;

    public CountPagerAdapter(LayoutInflater layoutInflater, PagerEngine engine, int count) {
        super(layoutInflater);
        this.count = count;
        this.engine = engine;
    }

    @Override
    protected PagerNode getItemPagerNode(int position) {
        // A new node is built on every call and position is ignored, so every page comes from the
        // same engine.
        return new PagerNodeImpl(engine);
    }

    @Override
    public int getCount() {
        return count;
    }
}
