/*
 * Shows practice sections as tabs over a pager of list pages. initData asks a
 * PracticePresenterImpl to load the selection for queryType, and the answer arrives later as an
 * EventMessage in handleMessage. A loaded response refills tabItems and practiceItems, rebuilds
 * the MagicIndicator tab strip, then builds one BaseListenAndReadPracticeListFragment per section
 * and puts them in the ViewPager, which the strip follows through ViewPagerHelper. An empty or
 * failed load hides the content area and shows the matching EmptyView state. Pages are built only
 * once per activity, so later responses refresh the tabs but not the pages.
 */
package com.ixleria.ielts2019.practice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseAutoSizeActivity;
import com.ixleria.ielts2019.base.FragmentListAdapter;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.PracticeSelectResponse;
import com.ixleria.ielts2019.model.QuestionListResponse;
import com.ixleria.ielts2019.practice.fragment.BaseListenAndReadPracticeListFragment;
import com.ixleria.ielts2019.practice.presenter.PracticeListPresenter;
import com.ixleria.ielts2019.practice.presenter.PracticePresenterImpl;
import com.ixleria.ielts2019.practice.view.ColorFlipPagerTitleView;
import com.ixleria.ielts2019.view.CustomViewPager;
import com.ixleria.ielts2019.view.EmptyView;
import com.ixleria.ielts2019.view.magicindicator.MagicIndicator;
import com.ixleria.ielts2019.view.magicindicator.ViewPagerHelper;
import com.ixleria.ielts2019.view.magicindicator.buildins.UIUtil;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.ixleria.ielts2019.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ixleria.ielts2019.view.toptab.CustomHorizontalScrollView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BaseListenAndReadPracticeListActivity extends BaseAutoSizeActivity {
    @BindView(R.id.mi_listening_order_tab)
    MagicIndicator miListeningOrderTab;
    @BindView(R.id.viewPager)
    CustomViewPager mCourseViewPager;
    @BindView(R.id.rl_vg_exhibition)
    RelativeLayout rlVgExhibition;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    /**
     * Recreated in setupViewPager over the shared fragments list, so the pages follow that list.
     */
    FragmentListAdapter pagerAdapter;
    private CommonNavigator navigator;
    /**
     * Filled by createFragments, one fragment per section; once it is non-empty, createFragments
     * does not rebuild it.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Rebuilt from each response together with practiceItems, in the same order, so index i of
     * both lists is the same section.
     */
    protected ArrayList<CustomHorizontalScrollView.DataBean> tabItems = new ArrayList<>();     //TabItem数据源
    /**
     * Supplies tab count and titles to setupIndicator and the per-fragment argument in
     * createFragments.
     */
    protected ArrayList<PracticeSelectResponse.ObjBean> practiceItems = new ArrayList<>();
    protected ArrayList<QuestionListResponse.ObjBean> questionItems = new ArrayList<>();
    protected ArrayList<QuestionListResponse.ObjBean> cachedQuestionItems = new ArrayList<>();
    protected PracticeListPresenter presenter;
    private int selectedIndex = -1;
    /**
     * Read by initData for the load request and copied into every fragment's arguments, so it must
     * be assigned before initData runs.
     */
    public String queryType = "listen_order";

    public BaseListenAndReadPracticeListActivity() {
        // Each AppMethodBeat.i at a method's start is matched by AppMethodBeat.o with the same
        // number before every exit, early returns included.
        AppMethodBeat.i(58107);
        AppMethodBeat.o(58107);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(58108);
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(58108);
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        AppMethodBeat.i(58109);
        super.handleMessage(eventMessage);
        // Other codes leave the views untouched after the superclass has seen the message.
        switch (eventMessage.what) {
            // practice selection loaded
            case 902105:
                // Data and pages are filled before the content area is made visible and the empty
                // view hidden.
                showPracticeList((PracticeSelectResponse) eventMessage.obj);
                rlVgExhibition.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            // practice selection empty
            case 902106:
                rlVgExhibition.setVisibility(View.GONE);

                emptyView.showDefaultNoData();
                break;
            // network failure
            case 999000:
                rlVgExhibition.setVisibility(View.GONE);
                emptyView.showDefaultNoNetWork();
                break;
        }
        AppMethodBeat.o(58109);
    }

    protected void showPracticeList(PracticeSelectResponse response) {
        AppMethodBeat.i(58110);
        // A null response or null list skips the tab rebuild and keeps the old tabs, but
        // createFragments still runs on whatever data is already held.
        if (response != null && response.getObj() != null) {
            practiceItems.clear();
            int sections = response.getObj().size();
            // tabItems is protected and a subclass may set it to null, so it is recreated before
            // use.
            if (tabItems == null) {
                tabItems = new ArrayList<>();
            }
            tabItems.clear();
            for (int i = 0; i < sections; i++) {
                PracticeSelectResponse.ObjBean item = response.getObj().get(i);
                // Each DataBean carries the section id, name and the whole ObjBean; a
                // three-section response yields three DataBeans and three practiceItems in
                // matching order.
                CustomHorizontalScrollView.DataBean dataBean = new CustomHorizontalScrollView.DataBean();
                dataBean.setId(item.getId());
                dataBean.setTxt(item.getName());
                dataBean.setObj(item);
                tabItems.add(dataBean);
            }

            practiceItems.addAll(response.getObj());

            // setupIndicator builds a new navigator every call, so the strip reflects the freshly
            // filled practiceItems.
            setupIndicator();
        }

        createFragments();
        AppMethodBeat.o(58110);
    }

    private void ensurePresenter() {
        AppMethodBeat.i(58111);
        if (presenter == null) {
            presenter = new PracticePresenterImpl();
            presenter.attachView(this);
        }
        AppMethodBeat.o(58111);
    }

    /**
     * 创建Fragment
     */
    protected void createFragments() {
        AppMethodBeat.i(58112);

        // The loop bound comes from tabItems while arguments come from practiceItems; both are
        // filled from the same response, so their sizes match.
        int sections = tabItems.size();

        // Once pages exist, later calls return here without touching the pager; if tabItems was
        // empty, no fragments were added, so a later response can still build them.
        if (null != fragments && fragments.size() > 0) {
            AppMethodBeat.o(58112);
            return;
        }

        if (getSupportFragmentManager() != null) {

            for (int i = 0; i < sections; i++) {
                Bundle bundle = new Bundle();
                // Pages differ only in these two arguments: the section's ObjBean under
                // question_list and the current queryType.
                bundle.putSerializable("question_list", practiceItems.get(i));
                bundle.putSerializable("queryType", queryType);
                BaseListenAndReadPracticeListFragment fragment = BaseListenAndReadPracticeListFragment.newInstance2(bundle);
                fragments.add(fragment);
            }
        }
        setupViewPager();
        AppMethodBeat.o(58112);
    }

    protected void setupViewPager() {
        AppMethodBeat.i(58113);
        // A new adapter over the shared fragments list replaces whatever the pager held.
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        mCourseViewPager.setAdapter(pagerAdapter);
        mCourseViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        AppMethodBeat.o(58113);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(58114);
        // With no data yet, getCount returns 0 and the strip starts empty; showPracticeList calls
        // setupIndicator again once sections arrive.
        setupIndicator();
        AppMethodBeat.o(58114);
    }

    private void setupIndicator() {
        AppMethodBeat.i(58115);
        miListeningOrderTab.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

        // A fresh navigator each call replaces the previous one on the indicator, so no old
        // adapter is kept.
        navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                AppMethodBeat.i(57699);
                // Tab count is read live from practiceItems, the same list the fragments are
                // created from.
                int count = practiceItems == null ? 0 : practiceItems.size();
                AppMethodBeat.o(57699);
                return count;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                AppMethodBeat.i(57700);
                // Unselected titles are gray and the selected one uses the same green as the
                // indicator line.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(practiceItems.get(index).getName());
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FF727A89"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#11CA9C"));
                // index is captured as final, so tapping tab n moves the pager to page n.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        AppMethodBeat.i(58128);
                        VdsAgent.onClick(this, v);
                        mCourseViewPager.setCurrentItem(index);
                        AppMethodBeat.o(58128);
                    }
                });
                AppMethodBeat.o(57700);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                AppMethodBeat.i(57701);
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#11CA9C"));
                AppMethodBeat.o(57701);
                return indicator;
            }
        });
        miListeningOrderTab.setNavigator(navigator);
        // Binding makes pager swipes move the selected tab, the reverse of the title click
        // listener above.
        ViewPagerHelper.bind(miListeningOrderTab, mCourseViewPager);
        AppMethodBeat.o(58115);
    }

    @Override
    public void initData() {
        AppMethodBeat.i(58116);

        if (null == presenter) {
            // Creates the presenter and attaches this activity as its view only the first time.
            ensurePresenter();
        }

        // The result is not returned; it arrives through handleMessage.
        presenter.loadPracticeSelection(queryType);
        AppMethodBeat.o(58116);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(58117);
        super.onDestroy();
        // presenter stays null if initData never ran, hence the check before detaching.
        if (null != presenter) {
            presenter.detachView();
        }
        AppMethodBeat.o(58117);
    }

    @Override
    public int getContentViewLayoutID() {
        // The layout must contain the four views bound by @BindView, or binding fails when this
        // activity sets up its views.
        return R.layout.activity_practice_base;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
