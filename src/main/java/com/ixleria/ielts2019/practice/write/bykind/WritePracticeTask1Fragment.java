/*
 * Loads the Task 1 writing question list through a WriteQuestionPresenter the first time the
 * fragment becomes visible. It groups the returned questions by category name and builds one list
 * page and one tab per category. Results arrive in handleMessage, which switches between the empty
 * view and the tabbed content area vgExhibition. showQuestionList fills questionsByCategory,
 * buildTabFragments turns the categories list into pager pages, and setupNavigator builds the tab
 * strip from the same list, so tab i and page i always refer to the same category. The categories
 * field must be assigned before showQuestionList runs, and handleMessage does this.
 */
package com.ixleria.ielts2019.practice.write.bykind;

import android.content.Context;
import android.graphics.Color;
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
import com.ixleria.ielts2019.base.BaseViewPagerOfLazyLoadFragment;
import com.ixleria.ielts2019.base.FragmentListAdapter;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.WriteCategoryBean;
import com.ixleria.ielts2019.model.WritePracticeQuestionListResponse;
import com.ixleria.ielts2019.model.WriteQuestionListBean;
import com.ixleria.ielts2019.practice.presenter.WriteQuestionPresenterBase;
import com.ixleria.ielts2019.practice.presenter.WriteQuestionPresenter;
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
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

public class WritePracticeTask1Fragment extends BaseViewPagerOfLazyLoadFragment {
    /**
     * The four annotated views are assigned from the fragment's layout by the generated binding
     * class and are set back to null when it unbinds.
     */
    @BindView(R.id.mi_listening_order_tab)
    MagicIndicator miListeningOrderTab;
    @BindView(R.id.viewPager)
    CustomViewPager mCourseViewPager;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.vg_exhibition)
    RelativeLayout vgExhibition;
    private CommonNavigator navigator;
    /**
     * Pages handed to the pager adapter. buildTabFragments clears and refills it with one page per
     * category, in category order.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentListAdapter pagerAdapter;

    private WriteQuestionPresenterBase presenter;

    /**
     * Maps a category name to its questions and is rebuilt on every successful load. Keys come
     * from getWriteQuestionCategory and are looked up with getKlbName of each category, so the two
     * strings must match exactly for a page to get its questions.
     */
    private HashMap<String, ArrayList<WriteQuestionListBean>> questionsByCategory;
    /**
     * Ordered category list from the response. It fixes both the page order and the tab titles,
     * including categories that have no questions.
     */
    private ArrayList<WriteCategoryBean> categories;

    public WritePracticeTask1Fragment() {
        AppMethodBeat.i(57597);
        AppMethodBeat.o(57597);
    }

    @Override
    protected void onFirstVisible() {
        AppMethodBeat.i(57598);
        initPresenter();
        AppMethodBeat.o(57598);
    }

    private void initPresenter() {
        AppMethodBeat.i(57599);
        // The presenter is created and attached once and then reused, but loadQuestionList is
        // issued on every call.
        if (presenter == null) {
            presenter = new WriteQuestionPresenter();
            presenter.attachView(this);
        }

        presenter.loadQuestionList("write_task_one_shadow");
        AppMethodBeat.o(57599);
    }

    @Override
    public void handleMessage(EventMessage msg) {
        AppMethodBeat.i(57600);
        super.handleMessage(msg);

        switch (msg.what) {
            case 999000:
                vgExhibition.setVisibility(View.GONE);
                emptyView.showDefaultNoNetWork();
                break;
            case 902300:
                WritePracticeQuestionListResponse response = (WritePracticeQuestionListResponse) msg.obj;
                if (response != null) {
                    // categories is stored before showQuestionList because buildTabFragments and
                    // the navigator adapter both read this field rather than the response.
                    categories = (ArrayList<WriteCategoryBean>) response.getTaskOneCategory();
                    showQuestionList(response);
                    emptyView.setVisibility(View.GONE);
                    vgExhibition.setVisibility(View.VISIBLE);
                } else {
                    emptyView.showDefaultNoData();
                    vgExhibition.setVisibility(View.GONE);
                }
                break;
            case 902301:
                emptyView.showDefaultNoData();
                vgExhibition.setVisibility(View.GONE);
                break;
            default:
        }
        AppMethodBeat.o(57600);
    }

    /**
     * Groups questions by category and keeps response order within each group. Example: q1 in A,
     * q2 in B and q3 in A give {A: [q1, q3], B: [q2]}. HashMap order does not matter, because
     * pages are later ordered by categories.
     */
    private void showQuestionList(WritePracticeQuestionListResponse<WriteQuestionListBean> listBean) {
        AppMethodBeat.i(57601);
        questionsByCategory = new HashMap<>();

        for (WriteQuestionListBean questionInfoVo : listBean.getIeltsQuestionInfoVos()) {
            String category = questionInfoVo.getWriteQuestionCategory();
            if (questionsByCategory.containsKey(category)) {
                ArrayList<WriteQuestionListBean> questions = questionsByCategory.get(category);
                questions.add(questionInfoVo);
            } else {
                ArrayList<WriteQuestionListBean> questions = new ArrayList<>();
                questions.add(questionInfoVo);
                questionsByCategory.put(category, questions);
            }
        }

        // With no questions the map stays empty, so no pages or tabs are built on this path.
        if(questionsByCategory.size() <= 0) {
            emptyView.showDefaultNoData();
            vgExhibition.setVisibility(View.GONE);
        } else {
            // buildTabFragments sets the pager adapter, and setupNavigator then binds the tab
            // strip to that same pager.
            buildTabFragments();
            setupNavigator();
        }
        AppMethodBeat.o(57601);
    }

    /**
     * Creates one page per entry of categories, looking up each one's questions by getKlbName. A
     * category missing from the map still gets a page, built with null, which that page shows as
     * empty. Example: categories [A, B, C] with questions only for A and C yield three pages, the
     * middle one built with null.
     */
    private void buildTabFragments() {
        AppMethodBeat.i(57602);
        // Clearing keeps pages from an earlier load from piling up in front of the new ones.
        fragments.clear();

        for (WriteCategoryBean category : categories) {
            if (questionsByCategory.containsKey(category.getKlbName())) {
                WritePracticeTask1ListFragment fragment = WritePracticeTask1ListFragment.newInstance(questionsByCategory.get(category.getKlbName()));
                fragments.add(fragment);
            } else {
                WritePracticeTask1ListFragment fragment = WritePracticeTask1ListFragment.newInstance(null);
                fragments.add(fragment);
            }
        }

        setupViewPager();
        AppMethodBeat.o(57602);
    }

    /**
     * Builds a new adapter over the fragments list each time, using the child fragment manager
     * because the pages live inside this fragment. The listener does nothing, and another one is
     * added on every call.
     */
    protected void setupViewPager() {
        AppMethodBeat.i(57603);
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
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
        AppMethodBeat.o(57603);
    }


    /**
     * Builds the tab strip on a white background: one title per category plus a line indicator. It
     * then links the strip to the pager.
     */
    private void setupNavigator() {
        AppMethodBeat.i(57604);
        miListeningOrderTab.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        navigator = new CommonNavigator(getContext());
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                AppMethodBeat.i(57663);
                // The count is read from categories on each call, so a null list gives zero tabs
                // instead of an exception.
                int count = categories == null ? 0 : categories.size();
                AppMethodBeat.o(57663);
                return count;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                AppMethodBeat.i(57664);
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                // The title is the category's getKlbName, the same key used to pick that page's
                // questions.
                simplePagerTitleView.setText(categories.get(index).getKlbName());
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FF727A89"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#11CA9C"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        AppMethodBeat.i(57625);
                        VdsAgent.onClick(this, v);
                        // Tapping a tab selects the page with the same index, which works because
                        // tabs and pages are both built in categories order.
                        mCourseViewPager.setCurrentItem(index);
                        AppMethodBeat.o(57625);
                    }
                });
                AppMethodBeat.o(57664);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                AppMethodBeat.i(57665);
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The indicator is a 20dp-wide, 3dp-high bar with 2dp rounded corners, drawn in
                // the same color as the selected title.
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#11CA9C"));
                AppMethodBeat.o(57665);
                return indicator;
            }
        });

        miListeningOrderTab.setNavigator(navigator);
        // Binding keeps the tab strip's selection and indicator in step with the pager's
        // scrolling.
        ViewPagerHelper.bind(miListeningOrderTab, mCourseViewPager);
        AppMethodBeat.o(57604);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(57605);
        super.onDestroyView();

        if (presenter != null) {
            presenter.detachView();
        }
        AppMethodBeat.o(57605);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_write_practice_task1;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }
}
