/*
 * The main screen: the home tabs (practice, me) in a pager with a tab bar under it. Growth-value
 * reports (updateGrowthValue) come from BaseActivity.
 */
package com.ixleria.ielts2019.home;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.ixleria.ielts2019.home.my.MeFragment;
import com.ixleria.ielts2019.home.onboarding.HomePagerAdapter;
import com.ixleria.ielts2019.home.practise.PractiseFragment;

import java.util.Arrays;

public class MainActivity extends BaseAutoSizeActivity {

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        ViewPager viewPager = findViewById(R.id.view_pager_main);
        TabLayout tabLayout = findViewById(R.id.tab_layout_main);
        // Titles and fragments pair by position: the practise title with PractiseFragment, the me
        // title with MeFragment, so both must keep the same length and order.
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager(),
                Arrays.asList(getString(R.string.main_tab_practise), getString(R.string.main_tab_me)),
                new Fragment[]{new PractiseFragment(), new MeFragment()});
        // With two pages, a limit of 1 keeps the other tab's fragment alive, so switching tabs
        // does not rebuild either one.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        // The tab bar takes its tabs from the adapter's titles and follows the pager, so it is set
        // up after the adapter is attached.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The screen loads nothing itself; each tab's fragment does its own loading.
     */
    @Override
    public void initData() {
    }
}
