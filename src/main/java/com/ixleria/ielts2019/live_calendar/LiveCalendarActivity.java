/*
 * Shows a week-style calendar of live lessons, lists the lessons of the selected day below it and
 * starts playback when one is tapped. On creation it picks a month from a notification date or
 * from today and asks CalendarPresenterImpl for that month's lessons. showCalendar then groups the
 * reply by day into liveMap and markMap. Picking a date sets selectedDate, and refreshDayList
 * copies that day's lessons into dayLives, which is the list the adapter shows. A tap goes through
 * the network checks in onItemClick, then playByPlatform and handleLiveStatus, and the presenter
 * answers through playWithGK, which reads the currentLive set earlier.
 */
package com.ixleria.ielts2019.live_calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.my.mycourse.CourseHomeActivity;
import com.ixleria.ielts2019.live.CLive;
import com.ixleria.ielts2019.live.ILiveView;
import com.ixleria.ielts2019.live_calendar.adapter.CustomDayView;
import com.ixleria.ielts2019.live_calendar.adapter.LiveCalendarAdapter;
import com.ixleria.ielts2019.live_calendar.presenter.CalendarPresenter;
import com.ixleria.ielts2019.live_calendar.presenter.CalendarPresenterImpl;
import com.ixleria.ielts2019.live_calendar.presenter.CalendarView;
import com.ixleria.ielts2019.live_calendar.presenter.LiveCoursePresenterImpl;
import com.ixleria.ielts2019.model.LiveCalendarResponse;
import com.ixleria.ielts2019.model.LiveParam;
import com.ixleria.ielts2019.model.ToeflCourseListResponse;
import com.ixleria.ielts2019.ucenter.login.LoginActivity;
import com.ixleria.ielts2019.ui.LoadingAnimView;
import com.ixleria.ielts2019.ui.dialog.NormalDialog;
import com.ixleria.ielts2019.utils.DateUtils;
import com.ixleria.ielts2019.utils.LiveStatusUtils;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.view.calendar.Utils;
import com.ixleria.ielts2019.view.calendar.component.CalendarAttr;
import com.ixleria.ielts2019.view.calendar.component.CalendarViewAdapter;
import com.ixleria.ielts2019.view.calendar.interf.OnSelectDateListener;
import com.ixleria.ielts2019.view.calendar.model.CalendarDate;
import com.ixleria.ielts2019.view.calendar.view.Calendar;
import com.ixleria.ielts2019.view.calendar.view.MonthPager;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveCalendarActivity extends BaseOldActivityOfDimen implements ILiveView, CalendarView, LiveCalendarAdapter.LiveItemListener {

    MonthPager monthPager;

    CalendarViewAdapter calendarViewAdapter;

    RecyclerView liveRecyclerView;

    /**
     * Status of the last tapped lesson, computed in onItemClick; the no-Wi-Fi dialog's positive
     * button reads it later when it plays.
     */
    int liveStatus;
    private CalendarDate selectedDate;
    private OnSelectDateListener dateSelectListener;
    private CalendarPresenter calendarPresenter;
    private LiveCalendarAdapter liveListAdapter;
    private LiveCoursePresenterImpl playPresenter;
    private TextView yearText, monthText;
    /**
     * Set by playByPlatform before any playback request goes out, so playWithGK can read this
     * lesson's product id and id when the reply arrives.
     */
    private LiveCalendarResponse.ObjBean currentLive;
    private LoadingAnimView loadingView;
    /**
     * Date taken from a notification extra. It chooses the first month to load, is jumped to once
     * data arrives, and is then cleared.
     */
    private CalendarDate pendingDate;

    /**
     * Month number whose data was last requested; onPageSelected compares against it so that
     * paging within the same month does not reload.
     */
    private int currentMonth;
    private int currentPageIndex = MonthPager.CURRENT_DAY_INDEX;
    private ArrayList<Calendar> pagers = new ArrayList<>();
    /**
     * Lessons grouped by the DateUtils.formatDate string of their start time. refreshDayList looks
     * keys up with selectedDate.toString(), so lookups only succeed when both produce the same
     * text.
     */
    private HashMap<String, List<LiveCalendarResponse.ObjBean>> liveMap = new HashMap<>();
    /**
     * The same list object is handed to LiveCalendarAdapter. It is only cleared and refilled in
     * place and is never replaced.
     */
    private List<LiveCalendarResponse.ObjBean> dayLives = new ArrayList<>();
    /**
     * Uses the same keys as liveMap, with the value "1" for each day that has at least one lesson;
     * the calendar receives it to mark days.
     */
    private HashMap<String, String> markMap = new HashMap<>();
    /**
     * Reset on each tap and set only when the user accepts the mobile-data dialog; it is forwarded
     * to enterLiveRoom.
     */
    private boolean noWifiConfirmed = false;
    private boolean noWifiPlaying = false;
    /**
     * Decides between notifyDataChanged on the first reply and invalidateCalendar on later
     * replies.
     */
    boolean calendarInitialized = false;
    private boolean fromGrowingIO = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        // A GrowingIO launch without a logged-in user goes to login and returns before initViews,
        // so no view or presenter is created; the null checks in onDestroy cover this case.
        fromGrowingIO = getIntent().getBooleanExtra("isFromGrowingIO", false);
        if (fromGrowingIO && !UserSession.hasLoginUser()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        initViews();
        // This is read before loadCalendarData because that method uses pendingDate to choose
        // which month to request.
        if (getIntent().getSerializableExtra("live_notification_calendar_date") != null) {
            loadingView.showLoadingAnimView();
            pendingDate = (CalendarDate) getIntent().getSerializableExtra("live_notification_calendar_date");
        }
        loadCalendarData();

    }

    @Override
    public void showCalendar(LiveCalendarResponse liveCalendarResponse) {
        loadingView.hideLoadingAnimView();
        liveRecyclerView.setVisibility(View.VISIBLE);
        // Both maps are rebuilt from scratch on each reply, so only the last loaded range is kept.
        // Example: three lessons, two of them starting on the same day, give two keys, and one of
        // those keys holds a list of two.
        liveMap.clear();
        markMap.clear();
        List<LiveCalendarResponse.ObjBean> objBeans = liveCalendarResponse.getObj();
        int size = objBeans.size();
        for (int i = 0; i < size; i++) {
            LiveCalendarResponse.ObjBean objBean = objBeans.get(i);
            String key = DateUtils.formatDate(objBean.getStartTime());
            List<LiveCalendarResponse.ObjBean> value;
            if (liveMap.get(key) == null) {
                value = new ArrayList<>();
                markMap.put(key, "1");
            } else {
                value = liveMap.get(key);
            }
            value.add(objBean);
            liveMap.put(key, value);
        }
        // Marks are pushed to the calendar Utils before the calendar is redrawn below.
        Utils.setMarkData(markMap);
        // The header and selectedDate move to the pending date first, so the refreshDayList call
        // at the end lists that day.
        if (pendingDate != null) {
            updateDateHeader(pendingDate);
        }
        if (!calendarInitialized) {
            calendarInitialized = true;
            calendarViewAdapter.notifyDataChanged();
        } else {
            calendarViewAdapter.invalidateCalendar();
        }
        // pendingDate is cleared after the jump so that later month loads from paging do not jump
        // back to it.
        if (pendingDate != null) {
            calendarViewAdapter.notifyDataChanged(pendingDate);
            pendingDate = null;
        }
        refreshDayList();
    }

    @Override
    public void toast(String notice) {
        BaseApplication.toast(notice);
    }

    private void checkProviderType(LiveParam liveParam) {
        if (liveParam.getObj().getProviderType() != CLive.PROVIDER_TYPE_GK) {
            toast(getString(R.string.live_not_gk));
            return;
        }
    }

    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            case 10001:
                if (msg.obj == null || msg.arg2 == null) {
                    BaseApplication.toast("跳转课表失败");
                    break;

                }
                // arg2 carries the lesson whose order number is searched for in the course list.
                ToeflCourseListResponse courseListResponse = (ToeflCourseListResponse) msg.obj;
                LiveCalendarResponse.ObjBean liveBean = (LiveCalendarResponse.ObjBean) msg.arg2;
                if (courseListResponse == null || liveBean == null) {
                    BaseApplication.toast("跳转课表失败");
                    break;
                }
                for (ToeflCourseListResponse.ObjBean courseObj : courseListResponse.getObj()) {
                    // A match opens the course page and closes this screen; the inner break only
                    // leaves the loop. With no match nothing is shown.
                    if (courseObj.getOrderNo().equals(liveBean.getOrderNo())) {
                        openCourseHome(courseObj);
                        finish();
                        break;
                    }
                }
                break;
            case 80005:
                // The instanceof test already rejects null; any payload that is not a LiveParam is
                // ignored.
                if (msg.obj == null || !(msg.obj instanceof LiveParam)) {
                    break;
                }
                checkProviderType((LiveParam) msg.obj);
                break;
            default:
                break;
        }

    }

    /**
     * Copies the course's product ids, order number, name and product line into the bundle, puts
     * the whole bean under sharkModel, and passes the bundle together with CourseHomeActivity to
     * getCommonPperation().
     */
    private void openCourseHome(ToeflCourseListResponse.ObjBean courseBean) {
        Bundle bundle = new Bundle();
        long productId = courseBean.getProductId();
        String orderNo = courseBean.getOrderNo();
        String title = courseBean.getName();
        int productLine = courseBean.getProductLine();
        long userProductId = courseBean.getUserProductId();
        bundle.putLong("product_id", productId);
        bundle.putLong("user_product_id", userProductId);
        bundle.putString("orderNo", orderNo);
        bundle.putString("title", title);
        bundle.putInt("productLine", productLine);
        bundle.putSerializable("sharkModel", courseBean);
        getCommonPperation().startActivity(CourseHomeActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters are created lazily, so either may be null, for example after the login
        // redirect in onCreate.
        if (playPresenter != null) {
            playPresenter.detachView();
        }
        if (calendarPresenter != null) {
            calendarPresenter.detachView();
        }
    }


    @Override
    public void onItemClick(final LiveCalendarResponse.ObjBean model, final KLiveDownloadEntity downloadEntity) {
        if (model == null) {
            return;
        }
        // Each tap starts unconfirmed so that an earlier dialog answer is not reused.
        noWifiConfirmed = false;
        liveStatus = LiveStatusUtils.liveStatus(model.getStartTime(),
                model.getEndTime(), model.getActualEndTime(), model.isSupportReplay());
        // For platform 2 the server status code replaces the time-based status; playByPlatform
        // then only shows the unsupported toast for such lessons.
        if (model.getLivePlatform() == 2) {
            liveStatus = LiveStatusUtils.convertSecondTypeCode(model.getStatus());
        }
        if (!AppUtils.isNetworkAvailable()) {
            toast(getString(R.string.net_error));
            return;
        }
        // Plays directly only when there is no Wi-Fi, SessionUtils.isLiantongFree() is true and
        // liveType is 1. Otherwise playing needs Wi-Fi or the mobile-data setting; without either,
        // the user is asked first.
        if (AppUtils.isWifiConnected() || !SessionUtils.isLiantongFree() || model.getLiveType() != 1) {
            if (SessionUtils.isPlayFor2g3g4g() || AppUtils.isWifiConnected()) {
                playByPlatform(model, liveStatus, model.getLiveGroupId(), model
                        .getOrderNo(), model.getProductId());
            } else {
                String message = getString(R.string.no_wifi_play_hint);
                // Only the positive button plays. The negative listener does nothing, so
                // dismissing leaves the state as it was reset above.
                new NormalDialog.Builder().setMessage(message).setPositiveText(getString(R.string.dialog_yes))
                        .setNegativeText(getString(R.string.dialog_no)).setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        noWifiConfirmed = true;
                        noWifiPlaying = true;
                        playByPlatform(model, liveStatus, model.getLiveGroupId(), model
                                .getOrderNo(), model.getProductId());
                    }
                }).setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).build(this).show();
            }
        } else {
            playByPlatform(model, liveStatus, model.getLiveGroupId(), model
                    .getOrderNo(), model.getProductId());
        }

    }

    @Override
    public void onJumpKbClick(LiveCalendarResponse.ObjBean model) {
        // The result comes back through case 10001 of handleMessage.
        calendarPresenter.sendCourseMessage(model);

    }

    @Override
    public void playWithGK(LiveParam liveParam, int playType, int liveId, int playMode) {
        // Same provider check as checkProviderType: any provider type other than 3 stops here with
        // a toast.
        if (liveParam.getObj().getProviderType() != CLive.PROVIDER_TYPE_GK) {
            toast(getString(R.string.live_not_gk));
            return;
        }
        // currentLive is the lesson set by playByPlatform before the presenter request that led
        // here.
        updateGrowthValue("tk", "", "", "" + currentLive.getProductId(), "",
                "", "", "", "" + currentLive.getId());
        LiveStatusUtils.enterLiveRoom(this, LiveStatusUtils.buildStudyRecord(currentLive, null),
                liveParam, liveId, playType, playMode, noWifiConfirmed);
        onPlayCallback(liveId);
    }

    private void playByPlatform(final LiveCalendarResponse.ObjBean model, final int liveStatus, final int groupId, final String
            orderNo, final long productId) {
        currentLive = model;
        int liveType = model.getLiveType();
        // Only platform 1 with liveType 1 goes further; platform 1 with any other type does
        // nothing at all.
        if (model.getLivePlatform() == 1) {
            if (liveType == 1) {
                handleLiveStatus(model, liveStatus, groupId, orderNo, productId);
            }
        } else {
            toast("暂不支持辅导服务直播");
        }
    }

    private void handleLiveStatus(LiveCalendarResponse.ObjBean model, int liveStatus, int groupId, String orderNo,
                                  long productId) {
        // Status 1, status 5 and any unknown status only show a toast. Status 2 and status 3
        // request playback, passing 1011 and 1012 respectively.
        if (liveStatus == 1) {
            // 未开始
            toast(getString(R.string.live_toast_not_start));
        } else if (liveStatus == 2) {
            // Created and attached once, reused by later taps, and detached in onDestroy.
            if (playPresenter == null) {
                playPresenter = new LiveCoursePresenterImpl();
                playPresenter.attachView(this);
            }
            // The loading indicator is shown before the request is sent.
            super.showLoading();
            playPresenter.playLive(model.getConsumerType(), model.getId(), groupId, 1011, 0, orderNo, productId, model.getProductLine(), model.getSeasonId());
        } else if (liveStatus == 3) {
            if (playPresenter == null) {
                playPresenter = new LiveCoursePresenterImpl();
                playPresenter.attachView(this);
            }
            super.showLoading();
            playPresenter.playLive(model.getConsumerType(), model.getId(), groupId, 1012, 0, orderNo, productId, model.getProductLine(), model.getSeasonId());
        } else if (liveStatus == 5) {
            if (model != null) {
                // Fills the format string with the hours that LiveStatusUtils.getRemainingHours
                // computes from the end time and the actual end time.
                toast(String.format(getString(R.string.live_toast_makeing), LiveStatusUtils.getRemainingHours(model.getEndTime(),
                        model.getActualEndTime())));
            }
        } else {
            toast(getString(R.string.live_toast_end));
        }
    }

    public void onPlayCallback(int liveId) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_live_calendar;
    }

    public void initViews() {
        loadingView = (LoadingAnimView) findViewById(R.id.loadingAminView);
        yearText = (TextView) findViewById(R.id.yearTitle);
        monthText = (TextView) findViewById(R.id.monthTitle);
        monthPager = (MonthPager) findViewById(R.id.calendar_view);
        // The calendar height is fixed at 270 dp, converted to pixels.
        monthPager.setViewHeight(Utils.dpi2px(this, 270));
        liveRecyclerView = (RecyclerView) findViewById(R.id.live_list);
        liveRecyclerView.setHasFixedSize(true);
        liveRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is bound to dayLives before initCalendar runs, so later refreshDayList calls
        // can notify it.
        if (liveListAdapter == null) {
            liveListAdapter = new LiveCalendarAdapter(this, dayLives);
            liveListAdapter.setListener(this);
        }
        liveRecyclerView.setAdapter(liveListAdapter);
        initCalendar();
    }

    private void loadCalendarData() {

        // Created once; later month loads from paging reuse it.
        if (calendarPresenter == null) {
            calendarPresenter = new CalendarPresenterImpl();
            calendarPresenter.attachView(this);
        }

        loadingView.showLoadingAnimView();

        if (pendingDate != null) {
            currentMonth = pendingDate.getMonth();
            loadMonthData(pendingDate);
        } else {
            CalendarDate todayDate = new CalendarDate();
            currentMonth = todayDate.getMonth();
            loadMonthData(todayDate);
        }
    }

    /**
     * Requests the month containing monthDate, from its first day to its last, widened by
     * DateUtils.minusTenDays and plusTenDays. The reply lands in showCalendar.
     */
    private void loadMonthData(CalendarDate monthDate) {
        long startDate = DateUtils.firstDayOfMonthMillis(monthDate);
        long endDate = DateUtils.lastDayOfMonthMillis(monthDate);
        calendarPresenter.loadCalendar(DateUtils.minusTenDays(startDate), DateUtils.plusTenDays(endDate));
    }

    private void initCalendar() {
        // Date taps go through updateDateHeader; taps on a day of another month move the pager by
        // the given offset.
        dateSelectListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                updateDateHeader(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                monthPager.selectOtherMonth(offset);
            }
        };

        CustomDayView customDayView = new CustomDayView(this, R.layout.live_calendar_custom_day);
        // Weeks start on Sunday, and the calendar starts in the WEEK layout.
        calendarViewAdapter = new CalendarViewAdapter(this, dateSelectListener, CalendarAttr.WeekArrayType.Sunday, customDayView, CalendarAttr
                .CalendarType.WEEK);

        calendarViewAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {

                // When the calendar switches layout, the lesson list scrolls back to the top.
                liveRecyclerView.scrollToPosition(0);

            }
        });

        calendarViewAdapter.setMarkData(markMap);

        // selectedDate must be set here, before any refreshDayList call, because that method
        // dereferences it.
        selectedDate = calendarViewAdapter.loadSelectedDate();

        yearText.setText(selectedDate.getYear() + "年");
        monthText.setText(selectedDate.getMonth() + "月");

        initPager();
    }

    private void updateDateHeader(CalendarDate date) {
        selectedDate = date;
        yearText.setText(date.getYear() + "年");
        monthText.setText(date.getMonth() + "月");
        refreshDayList();
    }

    private void refreshDayList() {
        // Days without a mark get an empty list; the adapter is notified in every case afterwards.
        if (markMap.get(selectedDate.toString()) != null) {
            List<LiveCalendarResponse.ObjBean> lives = liveMap.get(selectedDate.toString().toString());
            dayLives.clear();
            if (lives != null && lives.size() > 0) {
                dayLives.addAll(lives);
            }
        } else {
            dayLives.clear();
        }
        if (liveListAdapter != null) {
            liveListAdapter.notifyDataSetChanged();
        }
    }

    private void initPager() {
        monthPager.setAdapter(calendarViewAdapter);
        // Starts on the page for the current day.
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades neighbouring pages: position 0 gives alpha 1, 0.75 gives sqrt(0.25) = 0.5,
                // and ±1 gives 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
                // Pages are reused cyclically, so the index is the position modulo the pager
                // count; with 3 pagers, position 1000 uses pager 1.
                pagers = calendarViewAdapter.getPagers();
                if (pagers.get((position) % pagers.size()) != null) {
                    CalendarDate today = pagers.get((position) % pagers.size()).getSeedDate();
                    yearText.setText(today.getYear() + "年");
                    monthText.setText(today.getMonth() + "月");
                    // Data is requested only when the month number changes, not on every page
                    // turn.
                    if (currentMonth != today.getMonth()) {
                        loadMonthData(today);
                        currentMonth = today.getMonth();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the list rows each time the screen comes back to the foreground.
        if (liveListAdapter != null) {
            liveListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
