/*
 * Shows a user's live-course lessons as expandable groups and starts live or replay playback when
 * a lesson is tapped. onActivityCreated builds the list and its adapter, then asks the presenter
 * for the lessons. The result comes back through handleMessage, which fills the adapter, restores
 * expanded groups and scrolls to a lesson. A tap goes through onLiveClick, which checks the lesson
 * and the network and may ask for confirmation off wifi, then to startLive. startLive stores
 * currentLive, which playWithGK later reads to build the study record it passes into the live
 * room.
 */
package com.ixleria.ielts2019.home.my.mycourse.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseFragmentOfDimen;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.callback.ActivityCallback;
import com.ixleria.ielts2019.live.CLive;
import com.ixleria.ielts2019.home.my.mycourse.CourseHomeActivity;
import com.ixleria.ielts2019.live.ILiveView;
import com.ixleria.ielts2019.live.LiveBean;
import com.ixleria.ielts2019.live.LiveGroup;
import com.ixleria.ielts2019.live_calendar.presenter.LiveCoursePresenter;
import com.ixleria.ielts2019.live_calendar.presenter.LiveCoursePresenterImpl;
import com.ixleria.ielts2019.model.LiveCourseResponse;
import com.ixleria.ielts2019.model.LiveParam;
import com.ixleria.ielts2019.model.ToeflCourseListResponse;
import com.ixleria.ielts2019.model.db.StudyRecord_Live;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.ui.dialog.NormalDialog;
import com.ixleria.ielts2019.utils.LiveStatusUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.view.EmptyView;
import com.ixleria.ielts2019.view.TryCatchLayoutManager;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's click listener, as the ILiveView the presenter reports to, and as the
 * listener for group expand and collapse events.
 */
public class LiveCourseFragment extends BaseFragmentOfDimen implements LiveGroupAdapter.LiveGroupAdapterListener, ILiveView, ExpandableRecyclerAdapter.ExpandCollapseListener {

    private int courseType;
    private String title;
    private long productId;
    private long userProductId;
    private String orderNo;
    private int seasonId;
    private int productLine;
    //recyclerview
    private List<LiveGroup> liveGroups = new ArrayList<>();
    private LiveGroupAdapter adapter;
    private RecyclerView recyclerView;

    private LiveCoursePresenter presenter;
    /**
     * Stays null when the host activity is not an ActivityCallback, because the cast failure in
     * onAttach is swallowed.
     */
    private ActivityCallback callback;
    private EmptyView emptyView;
    private ToeflCourseListResponse.ObjBean courseInfo;
    private long subjectId;
    /**
     * Lesson chosen by the last startLive; playWithGK reads it to build the study record.
     */
    private LiveBean currentLive;
    /**
     * Reset on each tap and set only when the user accepts the no-wifi dialog; it is passed on to
     * enterLiveRoom.
     */
    private boolean wifiConfirmed = false;

    private int liveGroupId = 0;
    private int liveId = 0;
    /**
     * Ids taken from the tapped lesson's group in onLiveClick; they fill gaps in courseInfo and in
     * the study record.
     */
    private long recordProductId = 0;
    private long recordUserProductId = 0;

    private long courseId;

    /**
     * Lesson to scroll to when opened from the calendar; matched only while fromCalendar is set
     * and the response came from the server.
     */
    private int liveIdFromCalendar;
    private boolean fromCalendar = false;

    // positions of the groups the user has expanded, restored after reloading
    private List<String> expandedParents = new ArrayList<>();

    public static LiveCourseFragment newInstance(Bundle data) {
        AppMethodBeat.i(54528);
        LiveCourseFragment fragment = new LiveCourseFragment();
        fragment.setArguments(data);
        AppMethodBeat.o(54528);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        AppMethodBeat.i(54529);
        super.onAttach(context);
        try {
            callback = (ActivityCallback) context;
        } catch (Exception ex) {
        }
        AppMethodBeat.o(54529);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(54530);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments();
        }
        AppMethodBeat.o(54530);
    }

    /**
     * Keys missing from the arguments leave defaults: 0 for the numbers, "" for title, "0" for
     * orderNo and null for courseInfo, which startLive then creates.
     */
    private void readArguments() {
        AppMethodBeat.i(54531);
        Bundle intent = getArguments();
        courseType = intent.getInt("course_type");
        title = intent.getString("title", "");
        productId = intent.getLong("product_id", 0);
        userProductId = intent.getLong("user_product_id", 0);
        orderNo = intent.getString("orderNo", "0");
        seasonId = intent.getInt("seasonId", 0);
        productLine = intent.getInt("productLine", 0);
        subjectId = intent.getLong("subjectId");
        courseId = intent.getLong("course_id");
        courseInfo = (ToeflCourseListResponse.ObjBean) intent.getSerializable("sharkModel");
        fromCalendar = intent.getBoolean("is_from_calendar_activity", false);
        liveIdFromCalendar = intent.getInt("live_id_from_calendar_activity", 0);
        AppMethodBeat.o(54531);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(54532);
        View rootView = inflater.inflate(R.layout.fragment_live, container, false);
        AppMethodBeat.o(54532);
        return rootView;
    }

    /**
     * Views are built before the presenter so that the adapter and list exist when the first
     * response reaches handleMessage.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(54533);
        super.onActivityCreated(savedInstanceState);
        initViews();
        initPresenter();
        AppMethodBeat.o(54533);
    }

    private void initViews() {
        AppMethodBeat.i(54534);
        recyclerView = getView().findViewById(R.id.recyclerview);
        emptyView = getView().findViewById(R.id.empty_view);
        // The adapter starts with the same list object the field holds; handleMessage later swaps
        // in the server list through updateGroups.
        adapter = new LiveGroupAdapter(getActivity(), liveGroups);
        adapter.setExpandCollapseListener(this);
        recyclerView.setLayoutManager(new TryCatchLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        adapter.setUserId(userProductId);
        if (courseType == 1012) {
            adapter.setSeasonId(0);
            adapter.setProductLine(0);
        } else {
            adapter.setSeasonId(seasonId);
            adapter.setProductLine(productLine);
        }
        adapter.setCourseType(courseType);
        adapter.setListener(this);
        AppMethodBeat.o(54534);
    }


    private void initPresenter() {
        AppMethodBeat.i(54535);
        presenter = new LiveCoursePresenterImpl();
        presenter.attachView(this);
        // The true flag and the other values go to the presenter as they stand; the response comes
        // back as CLive.REQUEST_LIVE_COURSE_SUCCESS in handleMessage.
        presenter.subscribeLiveCourse(courseType, SessionUtils.getUserId(), userProductId, productId, orderNo, seasonId, productLine, title, true);
        AppMethodBeat.o(54535);
    }

    /**
     * Records the tapped lesson's ids, rejects lessons that cannot be played here, and picks
     * between starting at once and asking first when the device is not on wifi.
     */
    @Override
    public void onLiveClick(LiveBean live, int liveGroupId, String orderNo, long recordProductId, long recordUserProductId, String title) {
        AppMethodBeat.i(54536);
        if (live == null) {
            AppMethodBeat.o(54536);
            return;
        }
        wifiConfirmed = false;
        liveId = live.getId();
        this.liveGroupId = liveGroupId;
        this.recordProductId = recordProductId;
        this.recordUserProductId = recordUserProductId;

        // Status codes used below: 1 not started, 2 live now, 3 replay, 5 replay being generated;
        // any other value counts as ended.
        int liveStatus = LiveStatusUtils.liveStatus(live.getStartTime(), live.getEndTime(), live.getActualEndTime(), live.isSupportReplay());
        // A lesson with lType 2 and pushFlowType 1 is always refused; with pushFlowType 0 it is
        // refused only while it is live (status 2).
        if (live.getlType() == 2 && live.getPushFlowType() == 1) {
            toast(getString(R.string.live_not_support));
            AppMethodBeat.o(54536);
            return;
        }
        if (live.getlType() == 2 && live.getPushFlowType() == 0 && liveStatus == 2) {
            toast(getString(R.string.live_not_support));
            AppMethodBeat.o(54536);
            return;
        }
        if (!AppUtils.isNetworkConnected()) {
            toast(getString(R.string.net_error));
            AppMethodBeat.o(54536);
            return;
        }
        // Plays at once on wifi, when SessionUtils.isLiantongFree() is true, or when
        // isPlayFor2g3g4g is on. Only off wifi, with that setting off and not free, does the
        // dialog ask first; the no button just closes it.
        if (AppUtils.isWifi() || !SessionUtils.isPlayFor2g3g4g()) {
            if (SessionUtils.isLiantongFree() || AppUtils.isWifi()) {
                startLive(live, liveStatus, liveGroupId, orderNo, recordProductId, recordUserProductId);
            } else {
                String message = getString(R.string.no_wifi_play_hint);
                new NormalDialog.Builder()
                        .setMessage(message)
                        .setPositiveText(getString(R.string.dialog_yes))
                        .setNegativeText(getString(R.string.dialog_no))
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                AppMethodBeat.i(54574);
                                VdsAgent.onClick(this, view);
                                wifiConfirmed = true;
                                startLive(live, liveStatus, liveGroupId, orderNo, recordProductId, recordUserProductId);
                                AppMethodBeat.o(54574);
                            }
                        })
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                AppMethodBeat.i(54600);
                                VdsAgent.onClick(this, view);
                                AppMethodBeat.o(54600);
                            }
                        })
                        .build(getActivity())
                        .show();
            }
        } else {
            startLive(live, liveStatus, liveGroupId, orderNo, recordProductId, recordUserProductId);
        }
        AppMethodBeat.o(54536);
    }

    /**
     * Fills any blank fields of courseInfo from the tapped lesson before the presenter sees it,
     * then routes by status: 2 plays live with type 1011, 3 plays the replay with type 1012, 1 and
     * 5 only show a message.
     */
    private void startLive(final LiveBean live, int liveStatus, int liveGroupId, String orderNo, long recordProductId, long recordUserProductId) {
        AppMethodBeat.i(54537);
        // Opened without a course model: a new one is built so that the checks below and
        // buildStudyRecord have an object to read.
        if (courseInfo == null) {
            courseInfo = new ToeflCourseListResponse.ObjBean();
            courseInfo.setProductLine(productLine);
        }
        if (TextUtils.isEmpty(courseInfo.getOrderNo())) {
            courseInfo.setOrderNo(orderNo);
        }
        if (courseInfo.getProductId() == 0) {
            // Narrowed to int because setProductId takes an int; ids above Integer.MAX_VALUE would
            // wrap.
            courseInfo.setProductId((int) recordProductId);
        }
        if (courseInfo.getUserProductId() == 0) {
            courseInfo.setUserProductId(recordUserProductId);
        }
        // Must be set before the presenter call, because playWithGK reads it when the play request
        // answers.
        currentLive = live;
        if (getActivity() != null && getActivity() instanceof BaseOldActivityOfDimen) {
            ((BaseOldActivityOfDimen) getActivity()).updateGrowthValue("tk", "", "" + courseId, "" + productId, "", "", "", "", "" + currentLive.getId());
        }
        if (liveStatus == 1) {
            toast(getString(R.string.live_toast_not_start));
        } else if (liveStatus == 2) {//直播
            presenter.playToeflCourse(live.getConsumerType(), live.getId(), liveGroupId, 1011, live.getlType(), courseInfo);
        } else if (liveStatus == 3) {//回放
            presenter.playToeflCourse(live.getConsumerType(), live.getId(), liveGroupId, 1012, live.getlType(), courseInfo);
        } else if (liveStatus == 5) {//生成回放中
            if (live != null) {
                // Shows the hours left until the replay is ready, as worked out from the end time
                // and the actual end time.
                toast(String.format(getString(R.string.live_toast_makeing), LiveStatusUtils.getRemainingHours(live.getEndTime(), live.getActualEndTime())));
            }
        } else {
            toast(getString(R.string.live_toast_end));
        }
        AppMethodBeat.o(54537);
    }

    /**
     * Uses the fragment's own orderNo and productId, not the per-lesson ids saved in onLiveClick.
     */
    public void confirmLiveOrder(int liveId) {
        AppMethodBeat.i(54538);
        presenter.confirmLiveOrder(liveId, orderNo, productId);
        AppMethodBeat.o(54538);
    }

    /**
     * When the fragment is detached, the application-level toast is used, because there is no
     * activity to show it on.
     */
    @Override
    public void toast(String msg) {
        AppMethodBeat.i(54539);
        if (getActivity() == null) {
            BaseApplication.toast(msg);
            AppMethodBeat.o(54539);
            return;
        }
        if (getCommonOperation() != null) {
            getCommonOperation().showToast(msg);
        }
        AppMethodBeat.o(54539);
    }

    /**
     * Every message is passed to the host activity first; only the lesson-list result is handled
     * here.
     */
    @Override
    public void handleMessage(EventMessage msg) {
        AppMethodBeat.i(54540);
        if (callback != null) {
            callback.onMessage(msg);
        }
        if (msg.what == CLive.REQUEST_LIVE_COURSE_SUCCESS) {
            LiveCourseResponse response = (LiveCourseResponse) msg.obj;
            // A null response, null body, or null or empty group list shows the empty view instead
            // of the list.
            if (response == null || response.getObj() == null || response.getObj().getLiveGroupList() == null || response.getObj().getLiveGroupList().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof CourseHomeActivity) {
                    if(response.getObj() != null) {
                        ((CourseHomeActivity)activity).setServiceList(response.getObj().getServices());
                    }
                }
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Swaps the field to the server's list, so the indexes used below refer to the
                // groups the adapter now holds.
                liveGroups = response.getObj().getLiveGroupList();
                adapter.updateGroups(liveGroups, false);

                // Re-expands groups that were open before this reload. Positions past the end of
                // the new list are skipped; for example, a saved "4" with 3 groups is ignored.
                for (String parent : expandedParents) {
                    int position = Integer.valueOf(parent).intValue();
                    if (position < liveGroups.size()) {
                        adapter.expandParent(position);
                    }
                }

                if (liveGroups != null) {
                    // A single group is always expanded. Its child m sits at list position m + 1
                    // because the group header takes position 0.
                    if (liveGroups.size() == 1) {
                        //默认展开第一个
                        adapter.setGroupExpanded(0, true);
                        adapter.expandParent(0);
                        List<LiveBean> lives = liveGroups.get(0).getChildList();
                        if (lives != null) {
                            for (int m = 0; m < lives.size(); m++) {
                                // From the calendar, the list scrolls to the matching lesson and
                                // stops. Otherwise the loop runs to the end, so the last live
                                // lesson sets the final scroll.
                                if (fromCalendar && response.isCallBackFromServer) {
                                    LiveBean liveBean = lives.get(m);
                                    if (liveBean.getId() == liveIdFromCalendar) {
                                        recyclerView.scrollToPosition(m + 1);
                                        break;
                                    }
                                } else {
                                    LiveBean liveBean = lives.get(m);
                                    int status = LiveStatusUtils.liveStatus(liveBean.getStartTime(), liveBean.getEndTime(), liveBean.getActualEndTime(), liveBean.isSupportReplay());
                                    if (status == 2) {
                                        recyclerView.scrollToPosition(m + 1);
                                    }
                                }
                            }
                        }
                    } else {
                        // With several groups, only the first group holding the target lesson, or
                        // the first live lesson, is expanded and scrolled to; breaked stops the
                        // outer loop once it is found.
                        for (int i = 0; i < liveGroups.size(); i++) {
                            List<LiveBean> lives = liveGroups.get(i).getChildList();
                            if (lives == null) {
                                continue;
                            }
                            boolean breaked = false;
                            for (int j = 0; j < lives.size(); j++) {
                                if (fromCalendar && response.isCallBackFromServer) {
                                    LiveBean liveBean = lives.get(j);
                                    if (liveBean.getId() == liveIdFromCalendar) {
                                        adapter.setGroupExpanded(i, true);
                                        adapter.expandParent(liveGroups.get(i));
                                        // The position counts the i group headers above, this
                                        // group's header and the j children before the lesson; for
                                        // example, group 2 child 3 gives 6.
                                        recyclerView.scrollToPosition(i + j + 1); //+title
                                        breaked = true;
                                        break;
                                    }
                                } else {
                                    LiveBean liveBean = lives.get(j);
                                    int status = LiveStatusUtils.liveStatus(liveBean.getStartTime(), liveBean.getEndTime(), liveBean.getActualEndTime(), liveBean.isSupportReplay());
                                    if (status == 2) {
                                        adapter.setGroupExpanded(i, true);
                                        adapter.expandParent(liveGroups.get(i));
                                        recyclerView.scrollToPosition(i + j + 1); //+title
                                        breaked = true;
                                        break;
                                    }
                                }
                            }
                            if (breaked) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(54540);
    }

    /**
     * Builds the playback study record. Ids come from courseInfo first, with the values saved in
     * onLiveClick as the fallback. courseInfo must be non-null, which startLive guarantees after
     * any tap.
     */
    public StudyRecord_Live buildStudyRecord(LiveBean live, KLiveDownloadEntity entity) {
        AppMethodBeat.i(54541);
        StudyRecord_Live record = new StudyRecord_Live();
        // With no lesson, only the user, user product and product name are filled.
        if (live == null) {
            record.setUserId(SessionUtils.getUserId());
            record.setUserProductId(userProductId);
            record.productName = courseInfo.getName();
            AppMethodBeat.o(54541);
            return record;
        }
        record.setUserId(SessionUtils.getUserId());
        // Recorded ids prefer the course's own values and fall back to the ones saved in
        // onLiveClick. For example, recordProductId 0 falls back to productId.
        record.setUserProductId(courseInfo.getUserProductId() == 0 ? recordUserProductId : courseInfo.getUserProductId());
        record.videoName = live.getName();
        record.orderNo = courseInfo.getOrderNo();
        record.productName = courseInfo.getName();
        record.productLine = productLine;
        record.seasonId = seasonId;
        // courseId stays at the record's default unless the arguments gave a positive value.
        if (courseId > 0) {
            record.courseId = courseId;
        }
        record.productId = recordProductId == 0 ? productId : recordProductId;
        record.liveGroupId = liveGroupId;
        record.setLiveId(live.getId());
        record.endTime = live.getEndTime();
        record.startTime = live.getStartTime();
        AppMethodBeat.o(54541);
        return record;
    }

    /**
     * Play-request callback: accepts only the GK provider, enters the room with the record for
     * currentLive, then confirms the lesson order.
     */
    @Override
    public void playWithGK(LiveParam live, int playType, int liveId, int playMode) {
        AppMethodBeat.i(54542);
        if (getActivity() == null) {
            AppMethodBeat.o(54542);
            return;
        }
        if (live.getObj().getProviderType() != CLive.PROVIDER_TYPE_GK) {
            toast(getString(R.string.live_not_gk));
            AppMethodBeat.o(54542);
            return;
        }
        LiveStatusUtils.enterLiveRoom(getActivity(), buildStudyRecord(currentLive, null), live, liveId, playType, playMode, wifiConfirmed);
        confirmLiveOrder(liveId);
        AppMethodBeat.o(54542);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(54543);
        super.onResume();
        AppMethodBeat.o(54543);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(54544);
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // stop the separate live playback process
        AppUtils.killProcessByName("com.ixleria.ielts2019:live");
        AppMethodBeat.o(54544);
    }

    /**
     * Keeps both the adapter's flag and the saved position list up to date, so the position can be
     * expanded again after the next reload.
     */
    @Override
    public void onParentExpanded(int parentPosition) {
        AppMethodBeat.i(54545);
        if (adapter != null) {
            adapter.setGroupExpanded(parentPosition, true);
            expandedParents.add("" + parentPosition);
        }
        AppMethodBeat.o(54545);
    }

    @Override
    public void onParentCollapsed(int parentPosition) {
        AppMethodBeat.i(54546);
        adapter.setGroupExpanded(parentPosition, false);
        // Removes only one copy of the position string, matching one add in onParentExpanded.
        expandedParents.remove("" + parentPosition);
        AppMethodBeat.o(54546);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        AppMethodBeat.i(54547);
        VdsAgent.onClick(this, view);
        AppMethodBeat.o(54547);
    }
}
