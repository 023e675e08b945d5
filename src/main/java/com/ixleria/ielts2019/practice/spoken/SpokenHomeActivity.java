/*
 * Hosts the two spoken-question parts as pages of a non-swipeable ViewPager, switched by two check
 * boxes. onCreate wires the boxes and requests the topic labels for oral_shadow. When message
 * 902109 brings a TopicLabelListResponse with at least two labels, the first two names label the
 * boxes, the two list fragments are built and the pager is set up. From then on, switchPart keeps
 * the boxes, the page and the fragments' sub-lists in step, whether a change comes from a box or
 * from the pager.
 */
package com.ixleria.ielts2019.practice.spoken;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.FragmentListAdapter;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.TopicLabelListResponse;
import com.ixleria.ielts2019.practice.presenter.PracticeListPresenter;
import com.ixleria.ielts2019.practice.presenter.PracticePresenterImpl;
import com.ixleria.ielts2019.practice.fragment.SpokenQuestionListFragment;
import com.ixleria.ielts2019.view.CustomViewPager;

import java.util.ArrayList;

public class SpokenHomeActivity extends BaseOldActivityOfDimen {

    /**
     * Passed to each list fragment as its partType argument: 0 for the first part, 1 for the
     * second.
     */
    public static int part1Type = 0, part2Type = 1;

    @BindView(R.id.viewPager)
    CustomViewPager mCourseViewPager;

    @BindView(R.id.part1Cb)
    CheckBox part1Cb;

    @BindView(R.id.part2Cb)
    CheckBox part2Cb;

    SpokenQuestionListFragment part1Fragment;

    SpokenQuestionListFragment part2Fragment;

    FragmentListAdapter pagerAdapter;

    PracticeListPresenter presenter;

    TopicLabelListResponse labelResponse;

    /**
     * Pager pages in order, part 1 at index 0 and part 2 at index 1; setCurrentItem and
     * onPageSelected rely on this order.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_spoken_home;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindCheckListeners();
        loadQuestions();
        getCommonPperation().setTitle("口语新题");
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        super.handleMessage(eventMessage);
        switch (eventMessage.what) {
            case 902109:
                if (eventMessage.obj != null && eventMessage.obj instanceof TopicLabelListResponse) {
                    labelResponse = (TopicLabelListResponse) eventMessage.obj;
                    // With fewer than two labels, the boxes keep their text and no pages are
                    // built, since each part takes one label.
                    if (labelResponse.getObj() != null && labelResponse.getObj().size() >= 2) {
                        part1Cb.setText(labelResponse.getObj().get(0).getName());
                        part2Cb.setText(labelResponse.getObj().get(1).getName());
                        prepareFragments();
                        setupViewPager();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void loadQuestions() {
        if (presenter == null) {
            presenter = new PracticePresenterImpl();
            presenter.attachView(this);
        }
        presenter.loadTopicLabels("oral_shadow");

    }

    private void bindCheckListeners() {
        part1Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int id = buttonView.getId();
                if (id == R.id.part1Cb) {
                    // Checking a box calls switchPart, whose setChecked calls re-enter the other
                    // box's listener; CompoundButton only notifies on a real state change, so the
                    // chain ends after one round.
                    switchPart(isChecked);
                    if(isChecked)
                        mCourseViewPager.setCurrentItem(0);
                }
            }
        });

        part2Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int id = buttonView.getId();
                if (id == R.id.part2Cb){
                    // A tap that checks part 2 passes false and selects part 2; the later
                    // setCurrentItem(1) fires onPageSelected, which calls switchPart(false) again
                    // without further box changes.
                    switchPart(!isChecked);
                    if(isChecked && isChecked){
                        mCourseViewPager.setCurrentItem(1);
                    }
                }
            }
        });
    }

    /**
     * 准备Fragments
     */
    private void prepareFragments() {
        // Fragments already held by the manager under the part1 and part2 tags are reused; only
        // missing ones are created, each with its part type and the whole label response.
        if (getSupportFragmentManager() != null) {
            part1Fragment = (SpokenQuestionListFragment) getSupportFragmentManager().findFragmentByTag("part1");
            part2Fragment = (SpokenQuestionListFragment) getSupportFragmentManager().findFragmentByTag("part2");
        }
        if (part1Fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("partType", part1Type);
            bundle.putSerializable("topicLabelListResponse", labelResponse);
            part1Fragment = SpokenQuestionListFragment.newInstance(bundle);
        }
        if (part2Fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("partType", part2Type);
            bundle.putSerializable("topicLabelListResponse", labelResponse);
            part2Fragment = SpokenQuestionListFragment.newInstance(bundle);
        }

        // Filled only once, so a repeated label message does not add duplicate pages.
        if (fragments.size() == 0) {
            fragments.add(part1Fragment);
            fragments.add(part2Fragment);
        }
    }

    /**
     * 设置PageViewer
     */
    private void setupViewPager() {
        // Selects part 1 before the adapter is set; with scrolling forbidden, page changes come
        // only from setCurrentItem.
        switchPart(true);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        mCourseViewPager.setForbidScroll(true);
        mCourseViewPager.setAdapter(pagerAdapter);
        mCourseViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchPart(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 改变选中项
     */
    private void switchPart(boolean isPart1) {
        // Every list fragment refreshes its sub-fragments on each switch, not just the one being
        // shown.
        if (fragments != null) {
            int fragmentCount = fragments.size();
            for (int pagerIndex = 0; pagerIndex < fragmentCount; pagerIndex++) {
                Fragment fragment = fragments.get(pagerIndex);
                if (fragment instanceof SpokenQuestionListFragment) {
                    ((SpokenQuestionListFragment) fragment).refreshSubFragments();
                }
            }
        }
        // The selected box is checked and disabled so a second tap cannot uncheck it; the other
        // box stays enabled as the only way to switch.
        part1Cb.setChecked(isPart1);
        part1Cb.setEnabled(!isPart1);

        part2Cb.setChecked(!isPart1);
        part2Cb.setEnabled(isPart1);
    }

}
