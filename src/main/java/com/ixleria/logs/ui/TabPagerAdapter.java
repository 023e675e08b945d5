/*
 * Supplies a fixed list of fragments to a ViewPager through the support FragmentPagerAdapter.
 * setFragments swaps the whole list: it first removes every fragment the manager holds and commits
 * synchronously, then notifies the pager. Because getItemPosition always reports POSITION_NONE,
 * every page is rebuilt and getItem is asked again for the new list.
 */
package com.ixleria.logs.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 限制：
 * 1、fragment必须一开始全部传入，不能中间增删
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        AppMethodBeat.i(10456);
        fragments = new ArrayList<>();
        this.fragmentManager = fragmentManager;
        AppMethodBeat.o(10456);
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(10457);
        int size = fragments.size();
        AppMethodBeat.o(10457);
        return size;
    }

    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(10458);
        Fragment fragment = fragments.get(position);
        AppMethodBeat.o(10458);
        return fragment;
    }

    /**
     * Removes all fragments in the manager, not only this adapter's. executePendingTransactions
     * runs the removal before notifyDataSetChanged, so the pager cannot reuse a cached fragment
     * found under its old tag.
     */
    public  void setFragments(ArrayList<Fragment> fragments) {
        AppMethodBeat.i(10459);
        if (this.fragments != null){
            FragmentTransaction ft = fragmentManager.beginTransaction();
            List<Fragment> addedFragments = fragmentManager.getFragments();
            if (addedFragments != null) {
                for (Fragment fragment : addedFragments) {
                    ft.remove(fragment);
                }
                ft.commit();
                fragmentManager.executePendingTransactions();
            }}
        this.fragments = fragments;
        notifyDataSetChanged();
        AppMethodBeat.o(10459);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppMethodBeat.i(10460);
        super.destroyItem(container, position, object);
        AppMethodBeat.o(10460);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppMethodBeat.i(10461);
        // Positions past the end wrap by modulo: with three fragments, position 4 maps to index 1.
        int idx = fragments.size() > position ? position : position % fragments.size();
        Object object = super.instantiateItem(container, idx);
        AppMethodBeat.o(10461);
        return object;
    }


    /**
     * Declares every page gone on each data change, so no page is kept across setFragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
