/*
 * Shows the user's purchased courses in a pull-to-refresh list, above a week strip and a per-day
 * live-calendar pager. On create it builds the views, attaches a ToeflCoursePresenter and asks it
 * for the course list and for the live calendar of the seven days in the week strip. Results come
 * back through handleMessage: code 10001 replaces the list data, and code 10002 fills
 * liveCalendarDays with one entry per week day and rebuilds the pager adapter. The pager then
 * pulls each day's data back through the PagerEngine callbacks, while page selection and day
 * clicks keep the strip and the pager on the same index. Tapping a course opens a web page or the
 * course home, depending on its fields.
 */
package com.ixleria.ielts2019.home.my.mycourse;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.callback.ItemClickListener;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.my.mycourse.pager.CountPagerAdapter;
import com.ixleria.ielts2019.home.my.mycourse.pager.WeekDayPagerAdapter;
import com.ixleria.ielts2019.home.my.mycourse.presenter.CourseView;
import com.ixleria.ielts2019.home.my.mycourse.presenter.ToeflCoursePresenter;
import com.ixleria.ielts2019.live_calendar.LiveCalendarActivity;
import com.ixleria.ielts2019.model.ToeflCourseListResponse;
import com.ixleria.ielts2019.model.ToeflLiveCalendarResponse;
import com.ixleria.ielts2019.utils.DateUtils;
import com.ixleria.ielts2019.view.CustomViewPager;
import com.ixleria.ielts2019.view.CustomWrapHeightViewPager;
import com.ixleria.ielts2019.view.TryCatchLayoutManager;
import com.ixleria.ielts2019.view.pager.PagerEngine;
import com.ixleria.ielts2019.view.pager.PagerNodeDataLoader;
import com.ixleria.ielts2019.view.recyclerview.HideItemAnimator;
import com.ixleria.ielts2019.view.recyclerview.XRecyclerView;
import com.ixleria.ielts2019.view.weekview.WeekDayBean;
import com.ixleria.ielts2019.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public class MyCourseListActivity extends BaseOldActivityOfDimen implements
        ViewPager.OnPageChangeListener, ItemClickListener, WeekDayPagerAdapter.WeekDayPagerListener, CourseView, PagerEngine {

    private XRecyclerView courseRecyclerView;

    /**
     * The last course list received with code 10001. onItemClick reads the tapped course from it,
     * so it must be set before any tap is handled.
     */
    private ToeflCourseListResponse courseListResponse;

    private ToeflLiveCalendarResponse liveCalendarResponse;

    ToeflCoursePresenter presenter;

    protected CollapsingToolbarLayout collapsingToolbar;

    private CourseListAdapter courseListAdapter;

    /**
     * Starts as the same empty list that is handed to the adapter. showCourseList replaces the
     * reference with each new list.
     */
    private List<ToeflCourseListResponse.ObjBean> courseList = new ArrayList<>();

    protected String title = "";

    protected AppBarLayout appBarLayout;

    private TextView monthText;

    private CustomWrapHeightViewPager weekdayViewPager;

    private WeekDayPagerAdapter weekDayAdapter;

    private CustomViewPager customViewPager;

    CountPagerAdapter liveCalendarAdapter;

    /**
     * Index of the last page selected in the day pager. It stays -1 until onPageSelected first
     * runs.
     */
    private int currentPage = -1;


    @Override
    public void removeDataLoader(int position) {
    }

    @Override
    public void refreshViewPager() {
    }


    /**
     * Holds one entry per week-strip day, filled in handleMessage and read by index in
     * LoadRenderType and loadData. Its size at the time initLiveCalendar runs becomes the pager's
     * page count.
     */
    ArrayList<ToeflLiveCalendarResponse.ObjBean> liveCalendarDays = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_course_list;
    }

    @Override
    protected boolean isSetToolBarHeight() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle("");
        // Must be looked up before initViews, which sets the recycler's layout manager, and before
        // initCourseList and initRefresh use it.
        courseRecyclerView=findViewById(R.id.recy_course);
        initViews();
        initRefresh();
        initCourseList();
        initAppBar();
        // The presenter is created after initRefresh registers its listener. This works because
        // onRefresh only runs on a later pull gesture.
        presenter = new ToeflCoursePresenter();
        presenter.attachView(this);
        presenter.loadCourseList();

        if (weekDayAdapter != null) {
            // The week strip's day list is read at positions 0 and 6, so it must hold at least
            // seven days.
            List<WeekDayBean> days = weekDayAdapter.getDayBeans();

            long timeStampStart = DateUtils.parseDateString(days.get(0)
                    .getNumDay());
            long timeStampEnd = DateUtils.parseDateString(days.get(6).getNumDay());
            // Adds 86,400,000 (24*60*60*1000, one day in milliseconds) to the seventh day's
            // timestamp, so the requested range runs one full day past it. For example, a last-day
            // value T gives the range from start to T+86400000.
            presenter.loadLiveCalendar(timeStampStart, timeStampEnd + 24 * 60 * 60 * 1000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (weekDayAdapter != null) {
            // Re-selects today on every start, so both the week strip and the day pager show the
            // current weekday's index after the user returns to the screen.
            weekDayAdapter.selectDay(DateUtils.dayOfWeekIndex(new Date()));
            customViewPager.setCurrentItem(DateUtils.dayOfWeekIndex(new Date()));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The holder passes its adapter position minus two, so adding one here reads the list
        // element at adapter position minus one. For example, adapter position 3 arrives as 1 and
        // reads index 2.
        ToeflCourseListResponse.ObjBean course = courseListResponse.getObj().get(position + 1);
        long productId = course.getProductId();
        String orderNo = course.getOrderNo();
        String courseName = course.getName();
        int productLine = course.getProductLine();
        long userProductId = course.getUserProductId();

        // Expired courses stop here with a toast and never open a page.
        if (course.isExpired()) {
            BaseApplication.toast("课程已过期，无法观看");
            return;
        }
        // Product type 7 always opens the same fixed web page with a toolbar, and the course's own
        // URL is not used.
        if (course.getProductType() == 7) {
            Bundle webBundle = new Bundle();
            webBundle.putBoolean("intent_key_is_show_toolbar", true);
            webBundle.putString("intent_key_url", "http://app.example/zhuanti/appdownload");
            webBundle.putBoolean("intent_key_is_show_h5_title", true);
            webBundle.putBoolean("intent_key_is_only_show_status_bar", false);

            if (getCommonPperation() != null) {
                getCommonPperation().startActivity(WebViewActivity.class, webBundle);
            }

        } else {
            // A non-empty course web URL takes priority over the native course home. It is shown
            // without a toolbar, with only the status bar.
            if (!TextUtils.isEmpty(course.getCourseWapUrl())) {
                Bundle webBundle = new Bundle();
                webBundle.putBoolean("intent_key_is_show_toolbar", false);
                webBundle.putString("intent_key_url", course.getCourseWapUrl());
                webBundle.putBoolean("intent_key_is_show_h5_title", true);
                webBundle.putBoolean("intent_key_is_only_show_status_bar", true);

                if (getCommonPperation() != null) {
                    getCommonPperation().startActivity(WebViewActivity.class, webBundle);
                }
            } else {
                // Native path: passes the course identifiers plus the whole course object, which
                // putSerializable requires to be Serializable.
                bundle.putLong("product_id", productId);
                bundle.putLong("user_product_id", userProductId);
                bundle.putString("orderNo", orderNo);
                bundle.putString("title", courseName);
                bundle.putInt("productLine", productLine);

                bundle.putSerializable("sharkModel", course);
                getCommonPperation().startActivity(CourseHomeActivity.class, bundle);
            }


        }
    }

    @Override
    public int getIsLiveType() {
        return 0;
    }


    @Override
    public void LoadRenderType(int retryTimes, PagerNodeDataLoader.LoadCallback callback) {
        // retryTimes is used directly as the index into liveCalendarDays, so it must be below that
        // list's size.
        callback.onPagerNodeTypeSuccess(liveCalendarDays.get(retryTimes));
    }

    @Override
    public void loadData(int currentIndex, PagerNodeDataLoader.LoadCallback callback) {
        // Hands the pager the stored day entry at currentIndex. No loading happens here; the data
        // was filled in handleMessage.
        callback.onPagerNodeLoadSuccess(liveCalendarDays.get(currentIndex));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.jumpToCalendarRl) {
            getCommonPperation().startActivity(LiveCalendarActivity.class);
        }

    }

    @Override
    public void destroy() {
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        super.handleMessage(eventMessage);
        switch (eventMessage.what) {
            // Course list result: a non-null response replaces the list, and a null payload shows
            // a failure toast. A non-null object of another type is ignored.
            case 10001:

                if (eventMessage.obj != null) {
                    if (eventMessage.obj instanceof ToeflCourseListResponse) {
                        courseListResponse = (ToeflCourseListResponse) eventMessage.obj;
                        List<ToeflCourseListResponse.ObjBean> list = courseListResponse.getObj();
                        showCourseList(list);
                    }
                } else {
                    BaseApplication.toast("获取课程失败");
                }
                break;

            case 10002:
                // Live calendar result: builds exactly one entry per week-strip day, in the
                // strip's order, so pager page i matches strip day i.
                if (eventMessage.obj != null && eventMessage.obj instanceof ToeflLiveCalendarResponse) {
                    liveCalendarResponse = (ToeflLiveCalendarResponse) eventMessage.obj;
                    List<WeekDayBean> days = weekDayAdapter.getDayBeans();
                    liveCalendarResponse.getObj();
                    for (WeekDayBean dayBean : days) {
                        // Days missing from the response, or a null response map, get an empty
                        // ObjBean so that the index alignment still holds.
                        if (liveCalendarResponse.getObj() != null && liveCalendarResponse.getObj().get(dayBean.getNumDay()) != null) {
                            liveCalendarDays.add(liveCalendarResponse.getObj().get(dayBean.getNumDay()));
                        } else {
                            //空的item
                            ToeflLiveCalendarResponse.ObjBean dayCalendarStatus = new ToeflLiveCalendarResponse.ObjBean();
                            liveCalendarDays.add(dayCalendarStatus);
                        }
                    }
                    // Rebuilds the pager adapter now that liveCalendarDays has its entries.
                    initLiveCalendar();
                }
                break;


        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (weekDayAdapter != null) {
            // Swiping the day pager moves the week-strip highlight to the same index. onDayClick
            // does the reverse.
            weekDayAdapter.selectDay(position);
        }
        currentPage = position;

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDayClick(int day) {
        if (customViewPager != null) {
            customViewPager.setCurrentItem(day, true);
        }

    }

    @Override
    public void onWeekChanged(int week) {
    }

    private void initLiveCalendar() {
        // The page count is fixed at liveCalendarDays' current size. When this is called from
        // initViews the list is still empty, so the pager has zero pages until the 10002 result
        // arrives.
        liveCalendarAdapter = new CountPagerAdapter(LayoutInflater.from(getContext()), this, liveCalendarDays.size());
        customViewPager.setAdapter(liveCalendarAdapter);
        if (weekDayAdapter != null) {
            weekDayAdapter.selectDay(DateUtils.dayOfWeekIndex(new Date()));
            customViewPager.setCurrentItem(DateUtils.dayOfWeekIndex(new Date()), true);
        }
    }

    public void initViews() {
        weekdayViewPager = findViewById(R.id.weekdayView);
        monthText = findViewById(R.id.recentLiveMonthTv);
        // The month header shows the current year and month, read once when the views are built.
        monthText.setText(DateUtils.formatYearMonth(new Date()));
        LinearLayoutManager linearLayoutManager = new TryCatchLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        courseRecyclerView.setLayoutManager(linearLayoutManager);
        courseRecyclerView.setLoadingMoreEnabled(false);


        // The activity is passed in as the strip's listener and receives onDayClick from it.
        weekDayAdapter = new WeekDayPagerAdapter(this, this);
        weekdayViewPager.setAdapter(weekDayAdapter);

        customViewPager = findViewById(R.id.customViewPager);
        customViewPager.addOnPageChangeListener(this);
        // Sets up an initial, empty calendar adapter before any data is loaded.
        initLiveCalendar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed activity.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Ends the pull-to-refresh indicator whenever the base class hides its loading state.
        courseRecyclerView.refreshComplete();
    }

    private void initCourseList() {
        courseListAdapter = new CourseListAdapter(this, courseList);
        courseListAdapter.setOnItemClickListener(this);
        courseRecyclerView.setAdapter(courseListAdapter);
        courseRecyclerView.setItemAnimator(new HideItemAnimator());

    }

    private void showCourseList(List<ToeflCourseListResponse.ObjBean> list) {
        // Keeps the field and the adapter pointing at the same list instance.
        this.courseList = list;
        courseListAdapter.setCourses(list);
    }




    private void initAppBar() {

        appBarLayout = findViewById(R.id.app_bar_layout);
        collapsingToolbar = findViewById(R.id.colltoolbar_layout);
        collapsingToolbar.setCollapsedTitleTypeface(Typeface.MONOSPACE);
        collapsingToolbar.setExpandedTitleTypeface(Typeface.MONOSPACE);

        mToolbar.setPadding(0, 0, 0, 0);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar counts as fully collapsed when the offset magnitude reaches the total
                // scroll range. Collapsed, a title longer than 19 characters shows its first 20
                // plus "...", so a 25-character title becomes 20 characters and an ellipsis.
                // Expanded, any non-empty title is shown in full.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (title != null && title.length() > 19) {
                        collapsingToolbar.setTitle(title.substring(0, 20) + "...");
                    }
                } else {
                    if (!TextUtils.isEmpty(title))
                        collapsingToolbar.setTitle(title);
                }
            }
        });
    }


    private void initRefresh() {
        courseRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads only the course list; the live calendar is not requested
                // again.
                presenter.loadCourseList();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
