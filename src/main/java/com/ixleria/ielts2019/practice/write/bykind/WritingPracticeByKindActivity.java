/*
 * Hosts the Task 1 and Task 2 writing practice fragments in a ViewPager and uses two check boxes
 * as its tabs. syncTabCheckBoxes keeps exactly one box checked and disables that box, so a tap can
 * only move to the other tab. Checking a box moves the pager, and a page change calls the sync
 * again, which keeps the boxes and the pager in step. The listeners are attached in initView
 * before the fragments are added and the pager is set up.
 */
package com.ixleria.ielts2019.practice.write.bykind;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.ixleria.ielts2019.base.FragmentListAdapter;
import com.ixleria.ielts2019.practice.fragment.SpokenQuestionListFragment;
import com.ixleria.ielts2019.view.CustomViewPager;

import java.util.ArrayList;

public class WritingPracticeByKindActivity extends BaseAutoSizeActivity {



    @BindView(R.id.viewPager)
    CustomViewPager mCourseViewPager;
    @BindView(R.id.part1Cb)
    CheckBox part1Cb;
    @BindView(R.id.part2Cb)
    CheckBox part2Cb;

    FragmentListAdapter pagerAdapter;

    /**
     * Page order is fixed by addFragments: index 0 is Task 1 and index 1 is Task 2, matching
     * part1Cb and part2Cb.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_spoken_home;
    }

    @Override
    public void initView() {
        getCommonPperation().setTitle("写作新题");
        part1Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                switch (compoundButton.getId()) {
                    case R.id.part1Cb:
                        // The sync runs whether the box became checked or unchecked; only a check
                        // moves the pager to page 0.
                        syncTabCheckBoxes(isChecked);
                        if (isChecked) {
                            mCourseViewPager.setCurrentItem(0);
                        }
                        break;
                }
            }
        });
        part2Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                switch (compoundButton.getId()) {
                    case R.id.part2Cb:
                        // The argument is inverted because the sync flag refers to the first tab:
                        // checking part2Cb passes false, which leaves part2Cb checked and disabled
                        // and part1Cb cleared.
                        syncTabCheckBoxes(!isChecked);
                        if (isChecked) {
                            if (isChecked) {
                                mCourseViewPager.setCurrentItem(1);
                            }
                        }
                        break;
                }
            }
        });
        addFragments();
        setupViewPager();
    }

    private void addFragments() {
        fragments.add(new WritePracticeTask1Fragment());
        fragments.add(new WritePracticeTask2Fragment());
    }

    @Override
    public void initData() {
    }

    private void setupViewPager() {
        // Starts on the first tab before the adapter exists.
        syncTabCheckBoxes(true);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        mCourseViewPager.setForbidScroll(true);
        mCourseViewPager.setAdapter(pagerAdapter);

        mCourseViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 selects the first tab and any other page selects the second; setChecked
                // notifies the box listeners only when a box's state actually changes.
                syncTabCheckBoxes(position == 0);
            }
        });

    }

    /** Checks the first tab when isCheck0 is true, otherwise the second; the checked tab is disabled. */
    private void syncTabCheckBoxes(boolean isCheck0) {
        if (fragments != null) {
            int size = fragments.size();
            for (int i = 0; i < size; i++) {
                Fragment fragment = fragments.get(i);
                // On every sync, fragments of type SpokenQuestionListFragment are told to refresh;
                // all other fragments are skipped.
                if (fragment instanceof SpokenQuestionListFragment) {
                    ((SpokenQuestionListFragment) fragment).refreshSubFragments();
                }
            }
        }
        // For example, isCheck0 false leaves part1Cb unchecked and enabled and part2Cb checked and
        // disabled.
        part1Cb.setChecked(isCheck0);
        part1Cb.setEnabled(!isCheck0);
        part2Cb.setChecked(!isCheck0);
        part2Cb.setEnabled(isCheck0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }
}
