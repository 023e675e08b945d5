/*
 * Feeds a ViewPager from its own copy-on-write list of PageFragment pages, which setFragments
 * replaces as a whole; because every item reports POSITION_NONE, each data change makes the pager
 * drop and rebuild all pages.
 */
package com.example.whiteboard.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.example.whiteboard.fragment.PageFragment;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentVPAdapter extends FragmentStatePagerAdapter {
    private CopyOnWriteArrayList<PageFragment> fragments;
    private FragmentManager fm;

    public FragmentVPAdapter(FragmentManager fm, ArrayList<PageFragment> fragments) {
        super(fm);
        this.fm = fm;
        if (this.fragments == null) {
            this.fragments = new CopyOnWriteArrayList<>();
        }
        if (this.fragments.size() != 0) {
            this.fragments.clear();
        }
        // Elements are copied, so later changes to the caller's list are not seen until
        // setFragments is called.
        for (int i = 0; i < fragments.size(); i++) {
            this.fragments.add(fragments.get(i));
        }
    }

    public void setFragments(ArrayList<PageFragment> fragments) {
        this.fragments.clear();
        // Notifying once while the list is empty makes the pager remove the old pages before the
        // new list is filled and notified again.
        this.notifyDataSetChanged();

        for (int i = 0; i < fragments.size(); i++) {
            this.fragments.add(fragments.get(i));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Returning null means the adapter saves no page state for the pager to restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}
