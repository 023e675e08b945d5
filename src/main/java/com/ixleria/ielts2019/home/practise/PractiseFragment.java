/*
 * Runs the practice home tab. It shows a header card with the user's avatar, check-in streak and
 * exam-target hint, four practice tiles, a banner carousel and a training-camp list, all inside a
 * FlexibleScrollView that supports pull-to-refresh. Two presenters made in initPresenters load the
 * data and report back through handleMessage with EventMessage codes. Each code either fills the
 * views from its payload or falls back to placeholder text. The first time the tab becomes
 * visible, refreshData starts every load, and a later pull repeats the banner and home-text loads.
 * Scrolling switches the header between a card look and a white toolbar look, and clicks open
 * practice, profile, web or login screens.
 */
package com.ixleria.ielts2019.home.practise;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseViewPagerOfLazyLoadFragment;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.my.userinfo.UserExamTargetActivit;
import com.ixleria.ielts2019.home.my.userinfo.UserInfoActivity;
import com.ixleria.ielts2019.home.my.userinfo.presenter.HomePagePresenter;
import com.ixleria.ielts2019.home.my.userinfo.presenter.UserInfoPresenter;
import com.ixleria.ielts2019.home.practise.trainingcamp.TrainingCampAdapter;
import com.ixleria.ielts2019.model.BannerResponse;
import com.ixleria.ielts2019.model.HomeTextConfigModel;
import com.ixleria.ielts2019.model.HomeTextResponse;
import com.ixleria.ielts2019.model.UserInfoResponse;
import com.ixleria.ielts2019.practice.listen.ListenPracticeChooseActivity;
import com.ixleria.ielts2019.practice.read.ReadingPracticeChooseActivity;
import com.ixleria.ielts2019.practice.spoken.SpokenHomeActivity;
import com.ixleria.ielts2019.practice.write.WritePracticeChooseActivity;
import com.ixleria.ielts2019.ucenter.login.LoginActivity;
import com.ixleria.ielts2019.ui.pullToRefres.CustomRefreshHeader;
import com.ixleria.ielts2019.utils.function.DateUtil;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.ToastUtil;
import com.ixleria.ielts2019.utils.function.provider.NetworkUtil;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.view.FlexibleScrollView;
import com.ixleria.ielts2019.view.bannerview.adapter.ViewHolder;
import com.ixleria.ielts2019.view.bannerview.banner_view.BannerAdapter;
import com.ixleria.ielts2019.view.bannerview.banner_view.BannerView;
import com.ixleria.ielts2019.view.bannerview.banner_view.indicator.ImageIndicator;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixleria.ielts2019.webview.WebViewActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PractiseFragment extends BaseViewPagerOfLazyLoadFragment {
    @BindView(R.id.nscv_home)
    FlexibleScrollView nscvHome;
    @BindView(R.id.rl_bar_substitute)
    RelativeLayout rlBarSubstitute;
    @BindView(R.id.iv_top_bg)
    ImageView iv_top_bg;
    @BindView(R.id.shadowTop)
    View shadowTop;
    @BindView(R.id.iv_user_head)
    RoundedImageView ivUserHead;
    @BindView(R.id.ll_today_sign_in)
    LinearLayout llTodaySignIn;
    @BindView(R.id.tv_user_sing_in_day)
    TextView tvUserSingInDay;
    @BindView(R.id.tv_user_exam_hint)
    TextView tvUserExamHint;
    @BindView(R.id.tv_sign_in_hint)
    TextView tvSignInHint;
    @BindView(R.id.rl_refresh_ui)
    RelativeLayout rlRefreshUI;
    @BindView(R.id.iv_frame_anim_line)
    ImageView ivFrameAnimLine;
    @BindView(R.id.iv_frame_anim_icon)
    ImageView ivFrameAnimIcon;
    @BindView(R.id.tv_official_practise_listen_hint)
    TextView tvOfficialPractiseListenHint;
    @BindView(R.id.tv_official_practise_read_hint)
    TextView tvOfficialPractiseReadHint;
    @BindView(R.id.tv_official_practise_spoken_hint)
    TextView tvOfficialPractiseSpokenHint;
    @BindView(R.id.tv_official_practise_write_hint)
    TextView tvOfficialPractiseWriteHint;
    @BindView(R.id.iv_no_bottom_bg)
    ImageView ivNoBottomBg;
    @BindView(R.id.ll_home_free_class)
    LinearLayout llHomeFreeClass;
    @BindView(R.id.ll_home_training_camp)
    LinearLayout llHomeTrainingCamp;
    @BindView(R.id.ll_free_gift_hint)
    LinearLayout llFreeGiftHint;
    @BindView(R.id.banner_Home_free_class)
    BannerView bannerHomeFreeClass;
    @BindView(R.id.rcl_home_training_camp)
    RecyclerView rclHomeTrainingCamp;
    @BindView(R.id.tv_free_gift_text)
    TextView tvFreeGiftText;
    @BindView(R.id.rl_official_practise_listen)
    RelativeLayout rlOfficialPractiseListen;
    @BindView(R.id.rl_official_practise_read)
    RelativeLayout rlOfficialPractiseRead;
    @BindView(R.id.rl_official_practise_spoken)
    RelativeLayout rlOfficialPractiseSpoken;
    @BindView(R.id.rl_official_practise_write)
    RelativeLayout rlOfficialPractiseWrite;
    @BindView(R.id.rl_top_userinfo_card)
    RelativeLayout topBg;
    private UserInfoPresenter userInfoPresenter;//主页顶部用户信息
    private HomePagePresenter homePagePresenter;//banner,免费课程等之类的
    /**
     * Latest user-info payload. It stays null until a user-info event brings one, and a later
     * event that falls back to placeholders leaves it in place rather than clearing it.
     */
    private UserInfoResponse userInfo;
    private BannerAdapter<BannerResponse.BannerInfoBean> bannerAdapter;
    private ImageIndicator bannerIndicator;
    private TrainingCampAdapter trainingCampAdapter;
    /**
     * Animation that the pull-to-refresh icon is playing. Each refresh start replaces it, first
     * with the intro drawable and then, after a delay, with the second drawable.
     */
    private AnimationDrawable frameAnimation;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_practise;
    }

    @Override
    protected void initViews() {
        initData();
    }

    protected void initListeners() {

    }

    protected void initData() {
        // Each method here calls AppMethodBeat.i on entry and AppMethodBeat.o with the same id
        // before every return, early returns included, so the two calls stay paired.
        AppMethodBeat.i(54240);
        // Presenters are created and attached before the scroll view's listeners are wired, and
        // the refresh listener later uses homePagePresenter.
        initPresenters();
        initScrollView();
        AppMethodBeat.o(54240);
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    /**
     * Data is loaded only on first visibility, because onVisible and onInvisible do nothing. When
     * the user comes back to the tab, the last loaded content stays until they pull to refresh.
     */
    @Override
    protected void onFirstVisible() {
        AppMethodBeat.i(54241);
        refreshData();
        AppMethodBeat.o(54241);
    }

    /**
     * Each presenter is created only while its field is null, and this fragment is attached as its
     * view. refreshData calls this again when a field was cleared by onDestroy, and fields that
     * are still set are never replaced.
     */
    private void initPresenters() {
        AppMethodBeat.i(54242);
        if (userInfoPresenter == null) {
            userInfoPresenter = new UserInfoPresenter();
            userInfoPresenter.attachView(this);
        }
        if (homePagePresenter == null) {
            homePagePresenter = new HomePagePresenter();
            homePagePresenter.attachView(this);
        }
        AppMethodBeat.o(54242);
    }


    //初始化 滚动容器
    public void initScrollView() {
        AppMethodBeat.i(54243);
        CustomRefreshHeader smhHomeRefreshHeader = new CustomRefreshHeader(getActivity());
        // On every scroll the header card is tested for being fully shown, and the top bar
        // switches between the card look and the toolbar look to match.
        nscvHome.setListener(new FlexibleScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                AppMethodBeat.i(54225);
                boolean is = PractiseFragment.isViewVisible(rlBarSubstitute, true);
                updateTopBar(is);
                AppMethodBeat.o(54225);
            }
        });
        // The scroll view is handed the header, the background image behind it and the refresh
        // view. How it moves each of them is up to FlexibleScrollView.
        nscvHome.setHeaderView(rlBarSubstitute);
        nscvHome.setSecondaryHeaderView(iv_top_bg);
        nscvHome.setRefreshView(rlRefreshUI);
        nscvHome.setOnRefreshAnimationListener(new FlexibleScrollView.OnRefreshAnimationListener() {
            @Override
            public void startRefreshAnimation() {
                AppMethodBeat.i(54228);
                // While refreshing, the icon plays the animation and the line is hidden.
                // stopRefreshAnimation hides both.
                ivFrameAnimIcon.setVisibility(View.VISIBLE);
                ivFrameAnimLine.setVisibility(View.INVISIBLE);
                // A running animation is stopped and dropped before a new drawable is loaded, so
                // two animations never share the icon.
                if (frameAnimation != null) {
                    frameAnimation.stop();
                    frameAnimation = null;
                }
                frameAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_anim_pull_to_refresh1);
                if (frameAnimation != null) {
                    ivFrameAnimIcon.setImageDrawable(frameAnimation);
                    frameAnimation.start();
                    // Total play time is the sum of each frame's duration, and the second drawable
                    // is swapped in at 90% of that. For example, 12 frames of 40 ms give 480 ms,
                    // so the swap runs after 432 ms, just before the first sequence would end.
                    int duration = 0;
                    for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
                        duration += frameAnimation.getDuration(i);
                    }
                    ivFrameAnimIcon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(54262);
                            frameAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_anim_pull_to_refresh);
                            ivFrameAnimIcon.setImageDrawable(frameAnimation);
                            frameAnimation.start();
                            AppMethodBeat.o(54262);
                        }
                    }, (int) (duration * 0.9f));
                }
                // Pulling to refresh reloads the banner and home text but not user info. The
                // banner result, success or failure, is what ends the refresh UI.
                homePagePresenter.loadBanner(false);
                homePagePresenter.loadHomeText();
                AppMethodBeat.o(54228);
            }

            @Override
            public void stopRefreshAnimation() {
                AppMethodBeat.i(54229);
                ivFrameAnimIcon.setVisibility(View.GONE);
                ivFrameAnimLine.setVisibility(View.GONE);
                AppMethodBeat.o(54229);
            }
        });
        AppMethodBeat.o(54243);
    }


    //刷新数据
    public void refreshData() {
        AppMethodBeat.i(54244);
        if (UserSession.hasLoginUser()) {
            if (userInfo == null) {
                showDefaultUserInfo();
            }
            // The presenter is recreated here if onDestroy has cleared it.
            if (userInfoPresenter == null) {
                initPresenters();
            }
            userInfoPresenter.refreshUserInfo();
        } else {
          showDefaultUserInfo();
        }
        if (homePagePresenter == null) {
            initPresenters();
        }
        homePagePresenter.loadBanner();
        homePagePresenter.loadHomeText();
        AppMethodBeat.o(54244);
    }

    //处理消息
    @Override
    public void handleMessage(EventMessage event) {
        AppMethodBeat.i(54245);
        switch (event.code) {
            case 901103:
                // A payload that is not a BannerResponse is handled like a failure, except that no
                // toast appears: both sections and the empty background are shown.
                if (event.data != null && event.data instanceof BannerResponse) {
                    BannerResponse.ObjBean banners = ((BannerResponse) event.data).getObj();
                    ivNoBottomBg.setVisibility(View.GONE);
                    updateBanners(banners);
                } else {
                    llHomeFreeClass.setVisibility(View.VISIBLE);
                    llHomeTrainingCamp.setVisibility(View.VISIBLE);
                    ivNoBottomBg.setVisibility(View.VISIBLE);
                }
                // The refresh is stopped only while the refresh view is showing. A banner load
                // that a pull did not start leaves the scroll view alone. The failure code 901104
                // stops it the same way.
                if (rlRefreshUI.getVisibility() == View.VISIBLE) {
                    nscvHome.stopRefresh();
                }
                break;
            case 901104:
                llHomeFreeClass.setVisibility(View.VISIBLE);
                llHomeTrainingCamp.setVisibility(View.VISIBLE);
                ivNoBottomBg.setVisibility(View.VISIBLE);
                ToastUtil.showImageToast("加载失败，请重试", R.drawable.icon_toast_warning, Gravity.CENTER);
                if (rlRefreshUI.getVisibility() == View.VISIBLE) {
                    nscvHome.stopRefresh();
                }
                break;
            case 901105:
                // Only a UserInfoResponse payload replaces the cached userInfo. Any other payload
                // shows placeholders and keeps the old userInfo.
                if (event.data != null && event.data instanceof UserInfoResponse) {
                    userInfo = (UserInfoResponse) event.data;
                    showUserInfo();
                    break;
                }
                showDefaultUserInfo();
                break;
            case 901106:
                showDefaultUserInfo();
                break;
            case 901107:
                HomeTextResponse homeTextResponse = (HomeTextResponse) event.data;
                ArrayList<HomeTextConfigModel> homeTextConfigModels = (ArrayList<HomeTextConfigModel>) homeTextResponse.getObj();
                updateHomeTexts(homeTextConfigModels);
                break;
            case 901108:
                // Passing null makes updateHomeTexts reset every label to its built-in default and
                // empty the map and wechatUrl.
                updateHomeTexts(null);
                break;
        }
        AppMethodBeat.o(54245);
    }


    /**
     * Link for the free-gift row, filled from the pageHomeWechatUrI home text. While it is empty,
     * tapping the row shows a toast instead of opening a page.
     */
    private String wechatUrl = "";

    //展示用户信息
    private void showUserInfo() {
        AppMethodBeat.i(54246);
        if (this.userInfo == null || this.userInfo.getObj() == null) {
            AppMethodBeat.o(54246);
            return;
        }
        UserInfoResponse.ObjBean beanObj = this.userInfo.getObj();
        String headerImg = beanObj.getHeadImage();
        //头像
        Glide.with(getActivity()).load(headerImg).error(R.drawable.icon_home_me_default_head).dontAnimate().into(ivUserHead);
        //考试目标和距离考试时间
        updateExamHint(true);
        //连续打卡天数
        tvUserSingInDay.setVisibility(View.VISIBLE);
        //签到框
        llTodaySignIn.setVisibility(View.VISIBLE);
        //签到文案
        String strSignInCountDay = TextUtils.isEmpty(beanObj.getCountDay()) ? "--" : beanObj.getCountDay();
        String content = getString(R.string.home_user_sign_in_day_hint, strSignInCountDay);
        tvUserSingInDay.setText(content);
        //签到事件
        if (beanObj.getIsSignIn() == 0) {
            String today_sign_in = String.format(getString(R.string.home_today_sign_in_growth_value), beanObj.getSignInGrowthValue());
            SpannableString span = new SpannableString(today_sign_in);
            span.setSpan(new RelativeSizeSpan(0.8f), 3, today_sign_in.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSignInHint.setText(span);
        } else {
            tvSignInHint.setText(getString(R.string.home_today_sign_in_finish));
        }
        //更新背景等
        boolean is = isViewVisible(rlBarSubstitute, true);
        updateTopBar(is);
        AppMethodBeat.o(54246);
    }


    //更新 用户考试目标hint
    private void updateExamHint(boolean isTopCard) {
        AppMethodBeat.i(54247);
        if (userInfo == null || userInfo.getObj() == null) {
            AppMethodBeat.o(54247);
            return;
        }
        UserInfoResponse.ObjBean beanObj = userInfo.getObj();
        String targetScore = TextUtils.isEmpty(beanObj.getTargetScore()) ? "--" : beanObj.getTargetScore();
        String examTime = "--";
        // A missing exam date shows "--". Otherwise the day count from DateUtil.getDaysUntil shows
        // as a number when positive, "0" when zero and "--" when negative. For example, 30 gives
        // "30" and -2 gives "--".
        if (TextUtils.isEmpty(beanObj.getEaxmTime())) {
            examTime = "--";
        } else {
            long diffDay = DateUtil.getDaysUntil(beanObj.getEaxmTime());
            examTime = diffDay > 0 ? diffDay + "" : (diffDay < 0 ? "--" : "0");
        }
        String content = String.format(getString(R.string.home_user_exam_hint), targetScore, examTime);
        SpannableString span = new SpannableString(content);
        //高亮目标分数和剩余天数
        int start1 = 4;
        int end1 = targetScore.length() + start1;
        int start2 = targetScore.length() + 9;
        int end2 = examTime.length() + start2;
        if (isTopCard) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            String hexColor = "#11CA9C";
            span.setSpan(new ForegroundColorSpan(Color.parseColor(hexColor)), start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.parseColor(hexColor)), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvUserExamHint.setText(span);
        AppMethodBeat.o(54247);
    }


    /**
     * Name-to-value map from the last home-text load. It is null before the first result and empty
     * after a failed or empty one. The read and listen clicks pass a label only while it holds
     * entries.
     */
    private HashMap<String, String> homeTexts;

    //更新个标签文案
    private void updateHomeTexts(ArrayList<HomeTextConfigModel> homeTextConfigModels) {
        AppMethodBeat.i(54248);
        if (homeTextConfigModels != null && homeTextConfigModels.size() > 0) {
            homeTexts = new HashMap<>();
            for (HomeTextConfigModel model : homeTextConfigModels) {
                String name = model.getName();
                String value = model.getValue();
                homeTexts.put(name, value);
            }
            // The listen and read tiles share the questionSubheadingShadow key, and its value is
            // prefixed with the same text used in their default label.
            tvOfficialPractiseListenHint.setText(TextUtils.isEmpty(homeTexts.get("questionSubheadingShadow")) ? "剑桥雅思真题" : ("剑桥雅思" + homeTexts.get("questionSubheadingShadow")));
            tvOfficialPractiseReadHint.setText(TextUtils.isEmpty(homeTexts.get("questionSubheadingShadow")) ? "剑桥雅思真题" : ("剑桥雅思" + homeTexts.get("questionSubheadingShadow")));
            tvOfficialPractiseSpokenHint.setText(TextUtils.isEmpty(homeTexts.get("oralSeasonShadow")) ? "当季新题" : homeTexts.get("oralSeasonShadow"));
            tvOfficialPractiseWriteHint.setText(TextUtils.isEmpty(homeTexts.get("writingSubheadingShadow")) ? "考场新题回顾" : homeTexts.get("writingSubheadingShadow"));
            tvFreeGiftText.setText(TextUtils.isEmpty(homeTexts.get("pageHomeWechatContext")) ? "快来领取免费讲义及资料" : homeTexts.get("pageHomeWechatContext"));
            wechatUrl = TextUtils.isEmpty(homeTexts.get("pageHomeWechatUrI")) ? "" : homeTexts.get("pageHomeWechatUrI");
        } else {
            homeTexts = new HashMap<>();
            tvOfficialPractiseListenHint.setText("剑桥雅思真题");
            tvOfficialPractiseReadHint.setText("剑桥雅思真题");
            tvOfficialPractiseSpokenHint.setText("当季新题");
            tvOfficialPractiseWriteHint.setText("考场新题回顾");
            tvFreeGiftText.setText("快来领取免费讲义及资料");
            wechatUrl = "";
        }
        AppMethodBeat.o(54248);
    }



    //更新banner、免费课程、培训营
    private void updateBanners(BannerResponse.ObjBean bannerResponse) {
        AppMethodBeat.i(54249);
        llHomeTrainingCamp.setVisibility(View.GONE);
        llHomeFreeClass.setVisibility(View.GONE);
        boolean hasBanner = false;
        boolean hasC = false;
        List<BannerResponse.BannerInfoBean> dataList = null;
        if (bannerResponse.getBanner() != null && bannerResponse.getBanner().size() > 0) {
            dataList = bannerResponse.getBanner();
            hasBanner = true;
            llHomeFreeClass.setVisibility(View.VISIBLE);
            // The banner adapter and indicator are built on the first non-empty banner list only.
            // Later loads just replace the adapter's data.
            if (bannerAdapter == null) {
                initBanner();
            }
            bannerAdapter.setDatas(dataList);
        } else {
            llHomeFreeClass.setVisibility(View.GONE);
        }
        if (bannerResponse.getActivityPage() != null && bannerResponse.getActivityPage().size() > 0) {
            hasC = true;
            llHomeTrainingCamp.setVisibility(View.VISIBLE);
            initTrainingCamp((ArrayList<BannerResponse.BannerInfoBean>) bannerResponse.getActivityPage());
        } else {
            llHomeTrainingCamp.setVisibility(View.GONE);
        }
        if (!hasBanner && !hasC) {
            ivNoBottomBg.setVisibility(View.VISIBLE);
        } else {
            ivNoBottomBg.setVisibility(View.GONE);
        }
        AppMethodBeat.o(54249);
    }


    //更新布局==true 用户头部卡片可见。==false 用户头部卡片不可见，工具栏显示
    public void updateTopBar(boolean visible) {
        AppMethodBeat.i(54250);
        if (visible){
            topBg.setBackgroundColor(getResources().getColor(R.color.C_00000000));
            llTodaySignIn.setVisibility(View.VISIBLE);
            ivUserHead.setVisibility(View.VISIBLE);
            tvUserSingInDay.setVisibility(View.VISIBLE);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its minimum size first or the icon would not show at its size.
            Drawable drawable= getResources().getDrawable(R.drawable.icon_home_practise_pencil);
            if (drawable!=null){
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            updateExamHint(true);
            shadowTop.setVisibility(View.GONE);
            tvUserExamHint.setCompoundDrawables(null,null,drawable,null);
            tvUserExamHint.setTextColor(getResources().getColor(R.color.C_FFFFFFFF));
        }else{
            topBg.setBackgroundColor(getResources().getColor(R.color.C_FFFFFFFF));
            llTodaySignIn.setVisibility(View.GONE);
            ivUserHead.setVisibility(View.GONE);
            tvUserSingInDay.setVisibility(View.GONE);
            shadowTop.setVisibility(View.VISIBLE);
            Drawable drawable= getResources().getDrawable(R.drawable.icon_home_practise_pencil_gray);
            if (drawable!=null){
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            updateExamHint(false);
            tvUserExamHint.setTextColor(getResources().getColor(R.color.C_FF32374E));
            tvUserExamHint.setCompoundDrawables(null,null,drawable,null);
        }
        AppMethodBeat.o(54250);
    }


    //view是否可见
    private static boolean isViewVisible(View view, boolean fullyVisible) {
        AppMethodBeat.i(54251);
        Rect bounds = new Rect();
        view.getLocalVisibleRect(bounds);

        boolean result;
        if (fullyVisible) {
            result = bounds.top == 0;
            AppMethodBeat.o(54251);
            return result;
        }else{
            result = bounds.top >= 0;
            AppMethodBeat.o(54251);
            return result;
        }
    }


    //默认显示的view
    private void showDefaultUserInfo() {
        AppMethodBeat.i(54252);
        llTodaySignIn.setVisibility(View.GONE);
        String content = getString(R.string.home_user_sign_in_day_hint, "--");
        tvUserSingInDay.setText(content);
        String contenthint = String.format(getString(R.string.home_user_exam_hint), "--", "--");
        SpannableString span = new SpannableString(contenthint);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 4, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 11, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvUserExamHint.setText(span);
        //头像
        ivUserHead.setImageResource(R.drawable.icon_home_me_default_head);
        AppMethodBeat.o(54252);
    }



    @OnClick({R.id.iv_user_head, R.id.tv_user_exam_hint, R.id.rl_official_practise_read, R.id.rl_official_practise_listen, R.id.rl_official_practise_write, R.id.ll_today_sign_in, R.id.rl_official_practise_spoken, R.id.ll_free_gift_hint})
    public void onViewClicked(View view) {
        AppMethodBeat.i(54253);
        switch (view.getId()) {
            case R.id.ll_today_sign_in://打卡
                onSignInClick();
                break;
            case R.id.tv_user_exam_hint://用户的考试目标
                getCommonOperation().startActivityIfLoggedIn(UserExamTargetActivit.class);
                break;
            case R.id.rl_official_practise_read:
                Bundle bundle = new Bundle();
                // The label extra is computed the same way as the tile text. It is left out when
                // the map is null or empty, for example after a failed home-text load.
                if (homeTexts != null && homeTexts.size() > 0) {
                    bundle.putString("PractiseLabelHintText", TextUtils.isEmpty(homeTexts.get("questionSubheadingShadow")) ? "剑桥雅思真题" : "剑桥雅思" + homeTexts.get("questionSubheadingShadow"));
                }
                getCommonOperation().startActivity(ReadingPracticeChooseActivity.class, bundle);
                break;
            case R.id.rl_official_practise_listen:
                Bundle listenBundle = new Bundle();
                if (homeTexts != null && homeTexts.size() > 0) {
                    listenBundle.putString("PractiseLabelHintText", TextUtils.isEmpty(homeTexts.get("questionSubheadingShadow")) ? "剑桥雅思真题" : "剑桥雅思" + homeTexts.get("questionSubheadingShadow"));
                }
                getCommonOperation().startActivity(ListenPracticeChooseActivity.class, listenBundle);
                break;
            case R.id.rl_official_practise_write:
                getCommonOperation().startActivity(WritePracticeChooseActivity.class);
                break;
            case R.id.rl_official_practise_spoken:
                getCommonOperation().startActivity(SpokenHomeActivity.class);
                break;
            case R.id.ll_free_gift_hint://免费资料
                // Without a link, a toast appears and nothing opens. Otherwise the page opens
                // without a toolbar and with only the status bar shown.
                if (TextUtils.isEmpty(wechatUrl)) {
                    ToastUtil.showToast("Url地址缺失", Gravity.CENTER);
                    break;
                }
                Bundle webBundle = new Bundle();
                webBundle.putBoolean("intent_key_is_show_toolbar", false);
                webBundle.putString("intent_key_url", wechatUrl);
                webBundle.putBoolean("intent_key_is_only_show_status_bar", true);
                getCommonOperation().startActivity(WebViewActivity.class, webBundle);
                break;
            case R.id.iv_user_head://头像
                getCommonOperation().startActivityIfLoggedIn(UserInfoActivity.class);
                break;

        }
        AppMethodBeat.o(54253);
    }


    @Override
    public void onDestroy() {
        AppMethodBeat.i(54254);
        super.onDestroy();
        if (userInfoPresenter != null) {
            userInfoPresenter.detachView();
            userInfoPresenter = null;
        }
        if (homePagePresenter != null) {
            homePagePresenter.detachView();
            homePagePresenter = null;
        }
        AppMethodBeat.o(54254);
    }


    //初始化 Banner
    void initBanner() {
        AppMethodBeat.i(54255);
        bannerAdapter = new BannerAdapter<BannerResponse.BannerInfoBean>(getActivity(), R.layout.item_banner_home_practice_for_image, null) {
            @Override
            public void convert(ViewHolder holder, BannerResponse.BannerInfoBean bannerInfo) {
                AppMethodBeat.i(54227);
                bindBannerItem(holder, bannerInfo);
                AppMethodBeat.o(54227);
            }

            public void bindBannerItem(ViewHolder holder, BannerResponse.BannerInfoBean bannerInfo) {
                AppMethodBeat.i(54226);
                //初始化 资源位item
                ImageView ivResimage = (ImageView) holder.itemView.findViewById(R.id.iv_banner_image_fragment);
                Glide.with(PractiseFragment.this.getActivity()).load(bannerInfo.getImageurl())
                        .error(R.mipmap.home_practise_banner_default_bg)
                        .placeholder(R.mipmap.home_practise_banner_default_bg).dontAnimate().into(ivResimage);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        AppMethodBeat.i(54264);
                        VdsAgent.onClick(this, v);
                        // A banner opens its link in the web view with a toolbar only when
                        // RegexUtils accepts it as a URL. Otherwise it shows a toast and logs an
                        // error.
                        if (com.blankj.utilcode.util.RegexUtils.isURL(bannerInfo.getLinkurl())) {
                            WebViewActivity.startWithToolbar(bannerInfo.getLinkurl(), true, true);
                        } else {
                            ToastUtil.showToast("此轮播没有点击链接", Gravity.CENTER);
                            Logger.e("BannerAdapter", "此轮播没有点击链接");
                        }
                        AppMethodBeat.o(54264);
                    }
                });
                AppMethodBeat.o(54226);
            }
        };
        // The indicator is created once and reused. Its normal dots are x5 by x5, the selected one
        // is x14 by x5 with x9 spacing, and it sits at the bottom centre, 25 up from the edge.
        if (bannerIndicator == null) {
            bannerIndicator = new ImageIndicator(getActivity());
        }
        bannerIndicator.setNormalImageResources(R.drawable.icon_banner_indicator_normal);
        bannerIndicator.setSelectImageResources(R.drawable.icon_banner_indicator_select);
        bannerIndicator.setIndicatorSize((int) getResources().getDimension(R.dimen.x5), (int) getResources().getDimension(R.dimen.x5));
        bannerIndicator.setSeleteIndicatorSize((int) getResources().getDimension(R.dimen.x14), (int) getResources().getDimension(R.dimen.x5));
        bannerIndicator.setItemMargin((int) getResources().getDimension(R.dimen.x9));
        bannerIndicator.setRules(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
        bannerIndicator.setMargins(0, 0, 0, 25);
        bannerHomeFreeClass.setAdapter(bannerAdapter);
        bannerHomeFreeClass.setMoveSpeed(1f);
        bannerHomeFreeClass.addIndicator(bannerIndicator);
        AppMethodBeat.o(54255);

    }

    //初始化用户培训营
    private void initTrainingCamp(ArrayList<BannerResponse.BannerInfoBean> informers) {
        AppMethodBeat.i(54256);
        rclHomeTrainingCamp.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (trainingCampAdapter == null) {
            trainingCampAdapter = new TrainingCampAdapter(getActivity());
        }
        trainingCampAdapter.setBanners(informers);
        rclHomeTrainingCamp.setFocusableInTouchMode(false);
        rclHomeTrainingCamp.requestFocus();
        rclHomeTrainingCamp.setAdapter(trainingCampAdapter);
        AppMethodBeat.o(54256);
    }


    //打卡点击
    private void onSignInClick() {
        AppMethodBeat.i(54257);
        if (UserSession.hasLoginUser()) {
            if (userInfo != null && userInfo.getObj() != null && com.blankj.utilcode.util.RegexUtils.isURL(userInfo.getObj().getSignInUrl())) {
                // Connectivity is checked only after the URL is found valid. When offline, a
                // network-error toast appears and the page is not opened.
                if (!NetworkUtil.isConnected(getActivity())) {
                    BaseApplication.toast(R.string.net_error);
                    AppMethodBeat.o(54257);
                    return;
                }
                WebViewActivity.start(userInfo.getObj().getSignInUrl(),
                        getString(R.string.signCenter),
                        false, true, true);
            }
        } else {
            getCommonOperation().startActivity(LoginActivity.class);
        }
        AppMethodBeat.o(54257);
    }


}
