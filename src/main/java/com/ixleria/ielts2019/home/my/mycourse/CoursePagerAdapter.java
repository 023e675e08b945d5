/*
 * Pages a fixed list of fragments supplied by the caller, showing fragment i on page i. The page
 * count is the list size, and the list is held by reference.
 */
package com.ixleria.ielts2019.home.my.mycourse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CoursePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;


    public CoursePagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
