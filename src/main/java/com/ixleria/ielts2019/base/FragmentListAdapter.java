/*
 * Supplies a fixed, caller-owned list of fragments to a ViewPager, one page per list entry in list
 * order.
 */
package com.ixleria.ielts2019.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // The index comes from the pager and is always below getCount(), so the list must not
        // shrink without notifyDataSetChanged().
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
