/*
 * Renders one pager page showing the user's most recent live lesson and handles clicks on it. The
 * pager engine calls onCreate and then onCreateView, which inflates the layout and caches its
 * child views; this must happen before any data arrives. onDataLoadSuccess then fills either a
 * content state or an empty state from a live-calendar bean and stores that bean in liveBean.
 * Clicking the content runs network checks, maps the lesson status to a play type and calls
 * playLive, which lazily attaches a LiveCoursePresenterImpl with this render as its ILiveView.
 * playWithGK enters the live room, and onDestroy detaches the presenter and drops the view
 * references.
 */
package com.ixleria.ielts2019.home.my.mycourse.pager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.live.CLive;
import com.ixleria.ielts2019.live.ILiveView;
import com.ixleria.ielts2019.live_calendar.LiveCalendarActivity;
import com.ixleria.ielts2019.live_calendar.presenter.LiveCoursePresenterImpl;
import com.ixleria.ielts2019.model.LiveParam;
import com.ixleria.ielts2019.model.ToeflLiveCalendarResponse;
import com.ixleria.ielts2019.model.db.StudyRecord_Live;
import com.ixleria.ielts2019.ui.dialog.NormalDialog;
import com.ixleria.ielts2019.utils.LiveStatusUtils;
import com.ixleria.ielts2019.utils.function.AppUtils;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.view.VoicePlayIcon;
import com.ixleria.ielts2019.view.pager.PagerEngine;
import com.ixleria.ielts2019.view.pager.PagerRender;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

/**
 * Fills three roles at once: click listener for the calendar link and the content area, ILiveView
 * for the presenter, and PagerRender driven by the pager engine's lifecycle calls.
 */
public class RecentLiveRender implements View.OnClickListener,ILiveView,PagerRender {

    private View rootView;

    private LinearLayout pagerLayout;

    private PagerEngine pagerEngine;

    private View liveView;

    private RelativeLayout jumpToCalendarLayout;

    private TextView productNameText;

    private TextView stateText;

    private TextView timeText;

    private RelativeLayout contentLayout;

    private RelativeLayout emptyLayout;

    private LinearLayout teacherOneLayout;

    private LinearLayout teacherTwoLayout;

    private LinearLayout teacherMoreLayout;

    private TextView teacherOneName;

    private TextView teacherTwoName;

    private TextView teacherMoreName;

    ImageView arrowImg;

    private TextView calendarText;

    private ImageView teacherOneImg;

    private ImageView teacherTwoImg;

    private ImageView teacherMoreImg;

    /**
     * Created by playLive on the first playable click and attached with this render as its view,
     * then reused; onDestroy detaches it and clears it.
     */
    LiveCoursePresenterImpl liveCalendarPresenter;

    private VoicePlayIcon voiceIcon;

    /**
     * Holds the most recent bean passed to onDataLoadSuccess, including one whose id is zero or
     * less; onClick, playWithGK and buildStudyRecord all read it, and it stays null until data
     * arrives.
     */
    private ToeflLiveCalendarResponse.ObjBean liveBean;

    private List<ToeflLiveCalendarResponse.ObjBean.TeacherInfo> teachers = new ArrayList<>();


    @Override
    public void onCreate(PagerEngine engine) {
        pagerEngine = engine;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent,Object data) {
        // attachToRoot is false, so the view is not added to parent here and the caller receives
        // it unattached.
        rootView = layoutInflater.inflate(R.layout.item_pager_recently_live_item, parent, false);
        // This must run before any onDataLoadSuccess call, because that method dereferences the
        // cached views without checks.
        bindViews();
        // A null argument fails the type check in onDataLoadSuccess, so this call changes nothing
        // and the layout keeps its inflated appearance until real data arrives.
        onDataLoadSuccess(null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clearing rootView and the presenter releases the inflated views; a later playLive would
        // create and attach a new presenter.
        pagerEngine = null;
        rootView = null;
        if(liveCalendarPresenter != null) {
            liveCalendarPresenter.detachView();
        }
        liveCalendarPresenter = null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDataLoadSuccess(Object param) {
        // Only a ToeflLiveCalendarResponse.ObjBean is handled; null or any other type leaves both
        // the views and liveBean unchanged.
        if(param != null && param instanceof ToeflLiveCalendarResponse.ObjBean) {
            ToeflLiveCalendarResponse.ObjBean ieltsLiveCalendarResponseObj = (ToeflLiveCalendarResponse.ObjBean) param;
            liveBean = ieltsLiveCalendarResponseObj;
            // A positive id selects the content state; an id of zero or less selects the empty
            // state, which uses grey colours, a plain white background and a different arrow.
            if(ieltsLiveCalendarResponseObj.getId() > 0) {
                liveView.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.C_3AFFFFFF));
                arrowImg.setImageResource(R.drawable.live_week_gray_arrow);
                calendarText.setTextColor(rootView.getContext().getResources().getColor(R.color.C_FFFFFFFF));
                pagerLayout.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.recently_live_data_bg));
                // Each branch sets emptyLayout and contentLayout to opposite visibilities, so
                // exactly one of the two is visible after any bean is bound.
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                productNameText.setText(ieltsLiveCalendarResponseObj.getName());
                bindTeachers(ieltsLiveCalendarResponseObj.getTeacherInfos());
                // The calendar link text includes today's live count only when that count is
                // positive; otherwise only the plain link text is shown.
                if(ieltsLiveCalendarResponseObj.getTodayLiveCount() > 0) {
                    calendarText.setText("当前" + ieltsLiveCalendarResponseObj.getTodayLiveCount()
                            + "节课，查看直播日历");
                }else {
                    calendarText.setText("查看直播日历");
                }

                // The third argument is passed as 0L. The returned code picks the label below: 1
                // not started, 2 live now, 3 replay available, 4 ended, 5 replay being generated.
                int status = LiveStatusUtils.liveStatus(ieltsLiveCalendarResponseObj.getStartTime(), ieltsLiveCalendarResponseObj.getEndTime(), 0L, ieltsLiveCalendarResponseObj.isSupportReplay());
                // Defaults are applied first because a bean can be bound more than once: grey
                // label colour, the not-started trailing icon, and a stopped, hidden voice icon.
                // As a result, only status 2 leaves the voice icon visible and animating.
                stateText.setTextColor(rootView.getContext().getResources().getColor(R.color.C_FF848BA2));
                Drawable drawable = rootView.getContext().getResources().getDrawable(R.drawable.live_not_start_rbg);
                voiceIcon.stop();
                voiceIcon.setVisibility(View.GONE);

                // For a status outside 1 to 5 no branch runs, so the label keeps its previous text
                // and background and gets the default trailing icon.
                if (status == 1) {
                    stateText.setText("未开始");
                    drawable = rootView.getContext().getResources().getDrawable(R.drawable.live_not_start_rbg2);
                    stateText.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.bg_live_not_start3));
                    stateText.setTextColor(rootView.getContext().getResources().getColor(R.color.C_11CA9C));
                } else if (status == 2) {
                    stateText.setText("直播中  ");
                    stateText.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.bg_liveing));
                    stateText.setTextColor(rootView.getContext().getResources().getColor(R.color.C_11CA9C));
                    voiceIcon.setVisibility(View.VISIBLE);
                    voiceIcon.start();
                    drawable = null;
                } else if (status == 3) {
                    stateText.setText("看回放");
                    stateText.setTextColor(rootView.getContext().getResources().getColor(R.color.C_11CA9C));
                    stateText.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.bg_liveing));
                    drawable = rootView.getContext().getResources().getDrawable(R.drawable.live_replay_rbg);
                } else if (status == 4) {
                    stateText.setText("已结束");
                    stateText.setTextColor(rootView.getContext().getResources().getColor(R.color.C_FFFFFFFF));
                    stateText.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.bg_live_finish));
                    drawable = null;
                } else if (status == 5) {
                    stateText.setText("回放生成中");
                    stateText.setTextColor(rootView.getContext().getResources().getColor(R.color.C_FFFFFFFF));
                    stateText.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.bg_live_finish));
                    drawable = null;
                }
                // Statuses 2, 4 and 5 clear the icon. Otherwise the bounds use the intrinsic size
                // with the left edge at -2; for example, a 20 by 20 drawable gets bounds (-2, 0,
                // 20, 20). setCompoundDrawables draws nothing sensible without bounds.
                if (drawable != null) {
                    drawable.setBounds(-2, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                // Passing a null right drawable removes any icon left over from an earlier
                // binding.
                stateText.setCompoundDrawables(null, null, drawable, null);
                timeText.setText(com.ixleria.ielts2019.utils.DateUtils.formatTimeRange(ieltsLiveCalendarResponseObj.getStartTime(), ieltsLiveCalendarResponseObj.getEndTime()));
            }else {
                // The empty state only restyles the views and swaps visibility; text from an
                // earlier bean stays in the hidden content views.
                arrowImg.setImageResource(R.drawable.home_me_arrow);
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                liveView.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.C_ECECEC));
                calendarText.setTextColor(rootView.getContext().getResources().getColor(R.color.C_FF848BA2));
                pagerLayout.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.bg_ffffffff_0_r10));
            }
        }
    }

    @Override
    public void onDataLoadError(IxleriaException e) {

    }

    @Override
    public void onDataLoading() {

    }

    @Override
    public void onClick(View view) {
        int mId = view.getId();
        // The calendar link opens LiveCalendarActivity using the clicked view's context.
        if(mId == R.id.jumpToCalendarRl) {
            Intent intent = new Intent(view.getContext(), LiveCalendarActivity.class);
            view.getContext().startActivity(intent);
        }else if(mId == R.id.recentLiveContentRl) {
            // Content clicks read liveBean directly, so they rely on onDataLoadSuccess having
            // stored a bean. The play type is computed from the same arguments as the status
            // label, so the action matches what the label describes.
            final int playType = LiveStatusUtils.liveStatus(liveBean.getStartTime(), liveBean.getEndTime(), 0L, liveBean.isSupportReplay());
            // Without a network connection only a toast is shown and nothing is played.
            if(!AppUtils.isNetworkAvailable()) {
                toast(view.getContext().getResources().getString(R.string.net_error));
                return;
            }
            // AppUtils.isWifi() and the SessionUtils flags gate a mobile-data confirmation dialog; when
            // it is not needed playback starts directly.
            if(!AppUtils.isWifi() && SessionUtils.isPlayFor2g3g4g()) {
                playLive(liveBean,playType,liveBean.getLiveGroupId(),liveBean.getOrderNo(),liveBean.getProductId());
            }else {
                if (!SessionUtils.isLiantongFree() && !AppUtils.isWifi()) {
                    final String msg = view.getContext().getResources().getString(R.string.no_wifi_play_hint);
                    new NormalDialog.Builder()
                            .setMessage(msg)
                            .setPositiveText(view.getContext().getResources().getString(R.string.dialog_yes))
                            .setNegativeText(view.getContext().getResources().getString(R.string.dialog_no))
                            .setPositiveClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The positive button plays with the playType computed
                                            // at click time, even if the dialog stays open past a
                                            // status change.
                                            playLive(liveBean,playType,liveBean.getLiveGroupId(),liveBean.getOrderNo(),liveBean.getProductId());
                                        }
                                    }
                            )
                            .setNegativeClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }
                            )
                            .build(view.getContext())
                            .show();
                } else {
                    playLive(liveBean,playType,liveBean.getLiveGroupId(),liveBean.getOrderNo(),liveBean.getProductId());
                }
            }
        }
    }

    @Override
    public void toast(String msg) {
        // Toasts go through BaseApplication rather than rootView, so this method needs no view
        // context.
        BaseApplication.toast(msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void playWithGK(LiveParam liveParam, int playType, int liveId, int playMode) {
        // Only the CLive.PROVIDER_TYPE_GK provider is played here; any other provider gets a toast
        // and no room is entered.
        if(liveParam.getObj().getProviderType() != CLive.PROVIDER_TYPE_GK) {
            toast(rootView.getContext().getString(R.string.live_not_gk));
            return;
        }

        // The view context may wrap the activity, so findActivity unwraps it before the room is
        // launched.
        Activity activity = findActivity(rootView.getContext());
        if (activity != null) {
            // The growth-value update runs only when the host activity is a BaseOldActivityOfDimen
            // and a bean is stored. It passes the product id and liveId as strings; for example,
            // "" + 42 gives "42".
            if(activity instanceof BaseOldActivityOfDimen) {
                if(liveBean != null) {
                    ((BaseOldActivityOfDimen) activity).updateGrowthValue("tk", "", "","" + liveBean.getProductId(),"","","","",""+liveId);
                }
            }
            // buildStudyRecord runs at this point, so the record reflects liveBean as it is when
            // the room is entered.
            LiveStatusUtils.enterLiveRoom(activity, buildStudyRecord(), liveParam, liveId, playType, playMode, false);
        } else {
            // When no activity is found, the failure is logged and toasted and the room is not
            // entered.
            Logger.e("playWithGK", "获取上下文失败");
            BaseApplication.toast("获取上下文失败");
        }
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {

    }

    @Nullable
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private StudyRecord_Live buildStudyRecord() {
        // Fills the user id, name, start and end times, product id and live group id from
        // liveBean. With no bean, the record is logged and returned empty, and enterLiveRoom still
        // receives it.
        StudyRecord_Live studyRecord = new StudyRecord_Live();
        if (liveBean != null) {
            studyRecord.setUserId(SessionUtils.getUserId());
            studyRecord.productName = liveBean.getName();
            studyRecord.startTime = liveBean.getStartTime();
            studyRecord.productId = liveBean.getProductId();
            studyRecord.liveGroupId = liveBean.getLiveGroupId();
            studyRecord.endTime = liveBean.getEndTime();
        } else {
            Logger.e("RecentLiveRender", "IeltsLiveCalendarResponse.ObjBean is null");
        }
        return studyRecord;
    }

    private void playLive(ToeflLiveCalendarResponse.ObjBean liveData,final int playType,int liveGroupId,String orderNo,long productId) {

        // Play type 1 only shows a not-started toast. Types 2 and 3 ask the presenter to play,
        // with 1011 for type 2 and 1012 for type 3 as the fourth argument. Type 5 formats the
        // hours from getRemainingHours for the end time into a toast. Type 4 or any other value
        // shows the ended toast.
        if(playType == 1) {
            toast(rootView.getContext().getString(R.string.live_toast_not_start));
        }else if(playType == 2) {
            // The presenter is built once and reused for later clicks; attachView registers this
            // render as its view.
            if(liveCalendarPresenter == null){
                liveCalendarPresenter = new LiveCoursePresenterImpl();
                liveCalendarPresenter.attachView(this);
            }
            // Most arguments come from the bean; the live group id, order number and product id
            // are passed in separately by the caller, and the fifth argument is always 0.
            liveCalendarPresenter.playLive(liveData.getConsumerType(),liveData.getId(),liveGroupId, 1011, 0, orderNo, productId, liveData.getProductLine(), liveData.getSeasonId());
        }else if(playType == 3) {
            if(liveCalendarPresenter == null){
                liveCalendarPresenter = new LiveCoursePresenterImpl();
                liveCalendarPresenter.attachView(this);
            }
            liveCalendarPresenter.playLive(liveData.getConsumerType(),liveData.getId(),liveGroupId, 1012, 0, orderNo, productId, liveData.getProductLine(), liveData.getSeasonId());
        }else if(playType == 5) {
            if(liveData != null) {
                toast(String.format(rootView.getContext().getString(R.string.live_toast_makeing), LiveStatusUtils.getRemainingHours(liveData.getEndTime(), 0L)));
            }
        }else {
            toast(rootView.getContext().getString(R.string.live_toast_end));
        }
    }

    /**
     * Caches each child view once per inflation and registers this render as the click listener on
     * the calendar link and the content area, the only two ids onClick handles.
     */
    private void bindViews() {
        pagerLayout = rootView.findViewById(R.id.pagerLiveLL);
        voiceIcon = rootView.findViewById(R.id.voicPlayIcon);
        arrowImg = rootView.findViewById(R.id.viewLiveCalendarArrow);
        jumpToCalendarLayout = rootView.findViewById(R.id.jumpToCalendarRl);
        jumpToCalendarLayout.setOnClickListener(this);
        liveView = rootView.findViewById(R.id.liveView);
        productNameText = rootView.findViewById(R.id.recentLiveProductNameTv);
        stateText = rootView.findViewById(R.id.recentLiveStateTv);
        timeText = rootView.findViewById(R.id.recentLiveTimeTv);
        contentLayout = rootView.findViewById(R.id.recentLiveContentRl);
        contentLayout.setOnClickListener(this);
        emptyLayout = rootView.findViewById(R.id.recentLiveEmptyRl);
        calendarText = rootView.findViewById(R.id.viewLiveCalendarTv);
        teacherMoreLayout = rootView.findViewById(R.id.teacherMoreLL);
        teacherOneLayout = rootView.findViewById(R.id.teacherOneLL);
        teacherTwoLayout = rootView.findViewById(R.id.teacherTwoLL);
        teacherOneName = rootView.findViewById(R.id.teacherOneNameTv);
        teacherTwoName = rootView.findViewById(R.id.teacherTwoNameTv);
        teacherMoreName = rootView.findViewById(R.id.teacherMoreNameTv);
        teacherOneImg = rootView.findViewById(R.id.teacherOneImg);
        teacherTwoImg = rootView.findViewById(R.id.teacherTwoImg);
        teacherMoreImg = rootView.findViewById(R.id.teacherMoreImg);
    }

    private void bindTeachers(List<ToeflLiveCalendarResponse.ObjBean.TeacherInfo> teacherInfos) {
        // A null or empty list hides all three teacher rows.
        if (teacherInfos == null || teacherInfos.size() == 0) {
            teacherTwoLayout.setVisibility(View.GONE);
            teacherOneLayout.setVisibility(View.GONE);
            teacherMoreLayout.setVisibility(View.GONE);
            return;
        }

        // One teacher fills the first row; two or more fill the first, second and, if present,
        // third row.
        if (teacherInfos.size() == 1) {
            teacherOneLayout.setVisibility(View.VISIBLE);
            teacherTwoLayout.setVisibility(View.GONE);
            teacherMoreLayout.setVisibility(View.GONE);
            Glide.with(rootView.getContext()).load(teacherInfos.get(0).getTeacherHeadImg()).placeholder(R.drawable.icon_default_teacher).centerCrop().into(teacherOneImg);
            teacherOneName.setText("主讲人：" + teacherInfos.get(0).getTeacherName());
        } else {
            teacherOneLayout.setVisibility(View.VISIBLE);
            teacherTwoLayout.setVisibility(View.VISIBLE);
            Glide.with(rootView.getContext()).load(teacherInfos.get(0).getTeacherHeadImg()).placeholder(R.drawable.icon_default_teacher).centerCrop().into(teacherOneImg);
            teacherOneName.setText(teacherInfos.get(0).getTeacherName());
            Glide.with(rootView.getContext()).load(teacherInfos.get(1).getTeacherHeadImg()).placeholder(R.drawable.icon_default_teacher).centerCrop().into(teacherTwoImg);
            teacherTwoName.setText(teacherInfos.get(1).getTeacherName());
            if (teacherInfos.size() > 2) {
                teacherMoreLayout.setVisibility(View.VISIBLE);
                Glide.with(rootView.getContext()).load(teacherInfos.get(2).getTeacherHeadImg()).placeholder(R.drawable.icon_default_teacher).centerCrop().into(teacherMoreImg);
                teacherMoreName.setText(teacherInfos.get(2).getTeacherName());
            } else {
                teacherMoreLayout.setVisibility(View.GONE);
            }
        }
    }
}
