/*
 * Shows a row of topic tabs over a `ViewPager`, with one list fragment per child topic taken from
 * `topicLabelListResponse`. `partType` chooses the source: part one uses the first top-level entry
 * and `SpokenSubQuestionListFragment`, while any other value uses the second entry and
 * `SpokenSubPartTwoListFragment`. The `onCreateView` method resolves `childTopics`, builds the
 * navigator, and only then creates the fragments and adapter, since both read that list. Tapping a
 * tab moves the pager, and every page selection asks all sub-fragments to refresh.
 */
package com.ixleria.ielts2019.practice.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.FragmentListAdapter;
import com.ixleria.ielts2019.base.useddimen.BaseFragmentOfDimen;
import com.ixleria.ielts2019.model.TopicLabelListResponse;
import com.ixleria.ielts2019.practice.spoken.SpokenHomeActivity;
import com.ixleria.ielts2019.practice.view.ColorFlipPagerTitleView;
import com.ixleria.ielts2019.view.CustomViewPager;
import com.ixleria.ielts2019.view.magicindicator.MagicIndicator;
import com.ixleria.ielts2019.view.magicindicator.ViewPagerHelper;
import com.ixleria.ielts2019.view.magicindicator.buildins.UIUtil;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpokenQuestionListFragment extends BaseFragmentOfDimen {


    MagicIndicator magicIndicator;
    CommonNavigator commonNavigator;
    TopicLabelListResponse topicLabelListResponse;
    private CustomViewPager viewPager;
    FragmentListAdapter pagerAdapter;
    /**
     * Kept across view recreation because it is created in the constructor; `initFragments` reuses
     * it when its size already matches the topic count.
     */
    ArrayList<Fragment> fragments;
    /**
     * Resolved in `onCreateView` and read by the tab adapter, `initFragments` and the page
     * listener.
     */
    List<TopicLabelListResponse.ObjBean.ChildrenBeanX> childTopics;
    /**
     * Starts as `part1Type` but is always overwritten in `setArguments` by `getInt`, which returns
     * 0 when the key is absent.
     */
    int partType;

    public SpokenQuestionListFragment() {
        AppMethodBeat.i(57962);
        partType = SpokenHomeActivity.part1Type;
        fragments = new ArrayList<>();
        AppMethodBeat.o(57962);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(57964);
        super.onActivityCreated(savedInstanceState);
        AppMethodBeat.o(57964);
    }

    public static SpokenQuestionListFragment newInstance(Bundle args) {
        AppMethodBeat.i(57963);
        SpokenQuestionListFragment fragment = new SpokenQuestionListFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(57963);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(57965);
        // The inflated layout is kept in the inherited `contentView` and returned at the end.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_spoken_list, null);
        magicIndicator = (MagicIndicator) contentView.findViewById(R.id.mi_listening_order_tab);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        commonNavigator = new CommonNavigator(getContext());
        // `topicLabelListResponse` must already be set with enough top-level entries: index 0 for
        // part one, index 1 for any other `partType`.
        if (partType == SpokenHomeActivity.part1Type) {
            childTopics = topicLabelListResponse.getObj().get(0).getChildren();
        } else {
            childTopics = topicLabelListResponse.getObj().get(1).getChildren();
        }
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                AppMethodBeat.i(57985);
                // A null topic list gives zero tabs instead of failing.
                int nCount = childTopics == null ? 0 : childTopics.size();
                AppMethodBeat.o(57985);
                return nCount;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                AppMethodBeat.i(57986);
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                // `getName()` of the child topic at the same position becomes the tab title, so
                // tabs and pages line up by index.
                simplePagerTitleView.setText(childTopics.get(index).getName());
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FF727A89"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#11CA9C"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        AppMethodBeat.i(57942);
                        VdsAgent.onClick(this, v);
                        viewPager.setCurrentItem(index); //传递position
                        AppMethodBeat.o(57942);
                    }
                });
                AppMethodBeat.o(57986);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                AppMethodBeat.i(57987);
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Sizes are given in dp and converted to pixels: a 3dp-high, 20dp-wide line with a
                // 2dp corner radius.
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#11CA9C"));
                AppMethodBeat.o(57987);
                return indicator;
            }
        });
        // The pager must be looked up before `ViewPagerHelper.bind`; the click listeners read
        // `viewPager` only when tapped, so creating them earlier is fine.
        viewPager = (CustomViewPager) contentView.findViewById(R.id.viewPager);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Fragments are built before the adapter because `initViewPager` hands this list to it.
        initFragments();
        initViewPager();
        View rootView = contentView;
        AppMethodBeat.o(57965);
        return rootView;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        AppMethodBeat.i(57966);
        super.setArguments(args);
        // The response is replaced only when the bundle carries one, so an earlier value survives
        // a bundle without it.
        partType = args.getInt("partType");
        if (args.getSerializable("topicLabelListResponse") != null)
            topicLabelListResponse = (TopicLabelListResponse) args.getSerializable("topicLabelListResponse");
        AppMethodBeat.o(57966);
    }

    /**
     * Refreshes every sub-fragment whose class matches the current part and skips the rest, so all
     * pages refresh, not only the selected one.
     */
    public void refreshSubFragments() {
        AppMethodBeat.i(57967);
        if (fragments != null) {
            int size = fragments.size();
            for (int i = 0; i < size; i++) {
                Fragment fragment = fragments.get(i);
                if (partType == SpokenHomeActivity.part1Type) {
                    if (fragment instanceof SpokenSubQuestionListFragment) {
                        ((SpokenSubQuestionListFragment) fragment).onRefresh();
                    }
                } else {
                    if (fragment instanceof SpokenSubPartTwoListFragment) {
                        ((SpokenSubPartTwoListFragment) fragment).onRefresh();
                    }
                }
            }
        }
        AppMethodBeat.o(57967);
    }

    private void initFragments() {
        AppMethodBeat.i(57968);
        // `childTopics` is read before any guard, so this must run after `onCreateView` has
        // resolved it.
        int size = childTopics.size();
        if (getChildFragmentManager() == null) {
            AppMethodBeat.o(57968);
            return;
        }
        // On view recreation with, for example, four topics and four fragments already held,
        // nothing new is created and the existing fragments are reused; when the counts differ,
        // new fragments are appended to the list.
        if (fragments.size() == size) {
            AppMethodBeat.o(57968);
            return;
        }
        for (int i = 0; i < size; i++) {
            Bundle args = new Bundle();
            // "id" is the tab position, and "childTree" is the child topic at that position from
            // the same top-level entry that `childTopics` came from.
            args.putInt("id", i);
            if (partType == SpokenHomeActivity.part1Type) {
                args.putSerializable("childTree", (Serializable) topicLabelListResponse.getObj().get(0).getChildren().get(i));
                SpokenSubQuestionListFragment fragment = SpokenSubQuestionListFragment.newInstance(args);
                fragments.add(fragment);
            } else {
                args.putSerializable("childTree", (Serializable) topicLabelListResponse.getObj().get(1).getChildren().get(i));
                SpokenSubPartTwoListFragment fragment = SpokenSubPartTwoListFragment.newInstance(args);
                fragments.add(fragment);
            }
        }
        AppMethodBeat.o(57968);
    }

    private void initViewPager() {
        AppMethodBeat.i(57969);
        // A new adapter is made on each view creation, but it wraps the same fragment list through
        // the child fragment manager.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(57943);
                // The position is checked against the topic count before the page is set and all
                // sub-fragments are refreshed.
                if (viewPager != null && childTopics != null && childTopics.size() > position) {
                    viewPager.setCurrentItem(position);
                    refreshSubFragments();
                }
                AppMethodBeat.o(57943);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        AppMethodBeat.o(57969);
    }

}
