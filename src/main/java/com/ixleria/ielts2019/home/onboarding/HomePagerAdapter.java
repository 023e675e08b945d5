/*
 * Backs a fragment pager with a caller-supplied fragment array, taking the page count from the
 * title list rather than from the array.
 */
package com.ixleria.ielts2019.home.onboarding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private Fragment[] fragments;

    public HomePagerAdapter(FragmentManager fm, List<String> titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // A null title list gives zero pages. If the fragments array is shorter than titles,
        // getItem throws for the extra positions.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
