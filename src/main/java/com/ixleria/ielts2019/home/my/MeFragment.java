/*
 * Shows the user's profile page inside a lazily loaded pager. Each time the page appears, it
 * checks the login session, switches the layout between logged-in and logged-out states, and asks
 * a lazily created UserInfoPresenter for user and menu data. Event messages carrying a
 * UserInfoResponse or MenuInfoResponse are kept in fields. They are rendered into the header, exam
 * target, growth value, level, pending-order badge and profile-completion card. Click handlers
 * read those kept responses for web page URLs and share content, so for a logged-in user the
 * feedback, order, share and grow-grade actions do nothing until the matching response has
 * arrived.
 */
package com.ixleria.ielts2019.home.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseViewPagerOfLazyLoadFragment;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.my.mycourse.MyCourseListActivity;
import com.ixleria.ielts2019.home.my.setting.SettingActivity;
import com.ixleria.ielts2019.home.my.userinfo.UserExamTargetActivit;
import com.ixleria.ielts2019.home.my.userinfo.UserInfoActivity;
import com.ixleria.ielts2019.home.my.userinfo.presenter.UserInfoPresenter;
import com.ixleria.ielts2019.model.MenuInfoResponse;
import com.ixleria.ielts2019.model.UserInfoResponse;
import com.ixleria.ielts2019.ucenter.login.LoginActivity;
import com.ixleria.ielts2019.ui.dialog.ShareDialog;
import com.ixleria.ielts2019.utils.function.PhoneUtils;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.utils.function.provider.NetworkUtil;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixleria.ielts2019.webview.WebViewActivity;
import com.ixleria.ielts2019.webview.model.JSShareContentModel;

public class MeFragment extends BaseViewPagerOfLazyLoadFragment {

    @BindView(R.id.iv_user_head)
    RoundedImageView ivUserHead;
    @BindView(R.id.tv_goto_update_user_info)
    TextView tvGotoUpdateUserInfo;
    @BindView(R.id.tv_lost_user_info_explain)
    TextView tvLostUserInfoExplain;
    @BindView(R.id.prb_update_user_info_progress)
    ProgressBar prbUpdateUserInfoProgress;
    @BindView(R.id.rl_update_user_info_card)
    RelativeLayout rlUpdateUserInfoCard;
    @BindView(R.id.topLl)
    LinearLayout topLl;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_user_change_exam_target)
    ImageView ivUserChangeExamTarget;
    @BindView(R.id.tv_exam_date)
    TextView tvExamDate;
    @BindView(R.id.tv_exam_target_scores)
    TextView tvExamTargetScores;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_my_account)
    LinearLayout llMyAccount;
    @BindView(R.id.ll_my_order)
    LinearLayout llMyOrder;
    @BindView(R.id.ll_share_to_friend)
    LinearLayout llShareToFriend;
    @BindView(R.id.ll_exam_target)
    LinearLayout ll_exam_target;
    @BindView(R.id.tv_no_login_show)
    TextView tvNoLoginShow;
    @BindView(R.id.rl_user_intro)
    RelativeLayout rlUserIntro;
    /**
     * Badge with the pending order count: INVISIBLE when the count is zero or less, so it still
     * keeps its space in the layout.
     */
    @BindView(R.id.tv_user_order_num)
    TextView tvUserOrderNum;
    @BindView(R.id.iv_close_update_user_info_card)
    ImageView ivCloseUpdateUserInfoCard;
    /**
     * Always has the opposite visibility to the update-info card, as set in
     * showUpdateUserInfoCard.
     */
    @BindView(R.id.marginTopView)
    View marginTopView;
    @BindView(R.id.tv_grow_up_value)
    AppCompatTextView tvGrowUpValue;
    @BindView(R.id.rl_grow_up_value)
    RelativeLayout rlGrowUpValue;
    @BindView(R.id.tv_user_level)
    AppCompatTextView tvUserLevel;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;

    @BindView(R.id.rl_user_level)
    RelativeLayout rlUserLevel;

    //region field

    private UserInfoResponse userInfo;

    /**
     * Set only in handleMessage and stays null until the first menu message. It supplies the
     * feedback URL, order info and share content.
     */
    private MenuInfoResponse menuInfo;

    /**
     * Log tag passed to Logger when the menu has no sharing info.
     */
    private final String tag = MeFragment.class.getSimpleName();

    /**
     * Created by initPresenter on the first load or refresh that finds a login session, so it
     * stays null if this page never saw a logged-in user; onDestroy checks for that.
     */
    UserInfoPresenter presenter;
    //endregion

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews() {

    }

    protected void initListeners() {

    }

    @Override
    protected void onFirstVisible() {
        // The first and every later appearance run the same login check and fetch, because
        // loadData and refreshData have identical bodies.
        loadData();
    }

    @Override
    protected void onVisible() {
        refreshData();
    }

    @Override
    protected void onInvisible() {
    }

    /**
     * Without a session only the logged-out layout is applied and no request is sent. With one,
     * the presenter is created before the two requests, since calling it while null would throw.
     */
    protected void loadData() {
        //判断是否登陆  没有登陆不调用
        if (UserSession.hasLoginUser()) {
            if (presenter == null) {
                initPresenter();
            }
            // The logged-in frame is shown before any response arrives; its contents are filled
            // later by updateUserInfoView.
            setLoginState(true);
            presenter.refreshUserInfo();
            presenter.loadMenuInfo();
        } else {
            setLoginState(false);
        }
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        // The guard makes repeated calls attach the view only once.
        if (presenter == null) {
            presenter = new UserInfoPresenter();
            presenter.attachView(this);
        }
    }

    /**
     * Also re-run 300 ms after the share dialog closes, see shareToFriend.
     */
    protected void refreshData() {
        if (UserSession.hasLoginUser()) {
            if (presenter == null) {
                initPresenter();
            }
            setLoginState(true);
            presenter.refreshUserInfo();
            presenter.loadMenuInfo();
        } else {
            setLoginState(false);
        }
    }

    @Override
    public void handleMessage(EventMessage message) {
        // Each case stores its payload only when it has the expected type. A null or other payload
        // is ignored, and the previously stored response stays.
        switch (message.type) {
            //更新用户个人中心信息  头像 昵称  用户名 手机号 目标分数 考试时间
            case 901105:
                if (message.data != null && message.data instanceof UserInfoResponse) {
                    userInfo = (UserInfoResponse) message.data;
                    updateUserInfoView();

                }
                break;
            //个人中心我的页面菜单信息加载成功
            case 903005:
                if (message.data != null && message.data instanceof MenuInfoResponse) {
                    menuInfo = (MenuInfoResponse) message.data;
                    if (menuInfo != null && menuInfo.getObj().getOrderInfo() != null) {
                        //更新待支付订单数量
                        int orderNum = menuInfo.getObj().getOrderInfo().getCount();
                        // Example: a count of 3 shows the badge with the text "3", while a count
                        // of 0 hides it.
                        if (orderNum > 0) {
                            tvUserOrderNum.setVisibility(View.VISIBLE);
                            tvUserOrderNum.setText("" + orderNum);
                        } else {
                            tvUserOrderNum.setVisibility(View.INVISIBLE);
                        }
                    }

                }
                break;
        }

    }

    /**
     * 更新用户信息视图  包括 用户名  用户头像  考试时间  目标分数  成长值  用户等级
     */
    private void updateUserInfoView() {
        // A null response or body leaves the screen as it was.
        if (userInfo != null && userInfo.getObj() != null) {
            // A user-info message alone is enough to leave the logged-out layout, because it
            // restores the logged-in layout when the intro block is hidden.
            if (rlUserIntro.getVisibility() != View.VISIBLE) {
                setLoginState(true);
            }

            UserInfoResponse.ObjBean objBean = userInfo.getObj();

            //主屏header 信息设置
            if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(objBean.getUser_name())) {
                tvUserName.setText(objBean.getUser_name());
            } else {
                if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(objBean.getBinding_mobile())) {
                    tvUserName.setText(PhoneUtils.maskMiddleCharacters(objBean.getBinding_mobile()));
                } else {
                    tvUserName.setText("未知");
                }
            }
            //header 设置用户头像
            String headUrl = objBean.getHeadImage();
            // Glide shows the default head drawable while loading. setLoginState uses the same
            // drawable to reset the head on logout.
            com.bumptech.glide.Glide.with(getContext()).load(headUrl).placeholder(R.drawable.icon_home_me_default_head).centerCrop().into(ivUserHead);

            //设置考试时间
            if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(objBean.getEaxmTime())) {
                tvExamDate.setText(objBean.getEaxmTime());
            } else {
                tvExamDate.setText(getString(R.string.weizhi));
            }
            //设置雅思目标分数
            if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(objBean.getTargetScore())) {
                tvExamTargetScores.setText(objBean.getTargetScore());
            } else {
                tvExamTargetScores.setText(getString(R.string.weizhi));
            }

            //成长值设置
            tvGrowUpValue.setText("成长值 " + objBean.getGrowthValue());

            //设置用户等级
            String userLevelStr = objBean.getUserLevel();
            // Example: "lv3" becomes "LV.3". The match is case-sensitive, so "LV3" or any other
            // text is shown unchanged.
            if (userLevelStr.startsWith("lv")) {
                tvUserLevel.setText("LV." + userLevelStr.substring(2, userLevelStr.length()));
            } else {
                tvUserLevel.setText(userLevelStr);
            }
            // A flag of 1 hides the card. Any other value shows it with completeness scaled to a
            // percent and truncated by the int cast, for example 0.756 gives 75.6 and then 75.
            if (objBean.getIsUserDataCompletionDegree() == 1) {
                showUpdateUserInfoCard(false, 0);
            } else {
                showUpdateUserInfoCard(true, (int) (objBean.getCompleteness() * 100.0));
            }
        }
    }


    @OnClick({R.id.iv_user_head, R.id.tv_goto_update_user_info, R.id.ll_exam_target, R.id.ll_setting, R.id.ll_feedback, R.id.ll_my_account, R.id.iv_close_update_user_info_card, R.id.ll_my_order, R.id.ll_share_to_friend, R.id.tv_no_login_show, R.id.rl_grow_up_value, R.id.rl_user_level})
    public void onViewClicked(View view) {
        // Only ids listed in the @OnClick annotation reach this switch.
        switch (view.getId()) {
            //用户头像点击--进入用户详情页
            case R.id.iv_user_head:
                getCommonOperation().startActivityIfLoggedIn(UserInfoActivity.class);
                break;
            //去更新用户信息--进入用户详情页
            case R.id.tv_goto_update_user_info:
                // The update link, exam target, settings and login open directly. The head image,
                // course list, order page and "not logged in" text go through the login gate.
                getCommonOperation().startActivity(UserInfoActivity.class);
                break;
            case R.id.tv_no_login_show:
                getCommonOperation().startActivityIfLoggedIn(UserInfoActivity.class);
                break;
            //用户考试目标
            case R.id.ll_exam_target:
                getCommonOperation().startActivity(UserExamTargetActivit.class);
                break;
            //设置页面
            case R.id.ll_setting:
                getCommonOperation().startActivity(SettingActivity.class);
                break;
            //反馈意见
            case R.id.ll_feedback:
                openFeedback();
                break;
            //我的课程
            case R.id.ll_my_account:
                getCommonOperation().startActivityIfLoggedIn(MyCourseListActivity.class);
                break;
            //我的订单
            case R.id.ll_my_order:
                openMyOrder();
                break;
            //关闭更新用户信息卡片
            case R.id.iv_close_update_user_info_card:
                // Closing only hides the card; any later updateUserInfoView with a flag other than
                // 1 shows it again.
                showUpdateUserInfoCard(false, 0);
                break;
            //分享给好友
            case R.id.ll_share_to_friend:
                shareToFriend();
                break;
            // The level and growth-value tiles open the same page.
            case R.id.rl_user_level:
            case R.id.rl_grow_up_value:
                openGrowGradePage();
                break;
        }
    }

    /**
     * 打开反馈意见页面
     */
    private void openFeedback() {
        // Logged out leads to the login page. Logged in but with no menu or an empty help URL does
        // nothing, with no message.
        if (UserSession.hasLoginUser()) {
            if (menuInfo != null && com.blankj.utilcode.util.ObjectUtils.isNotEmpty(menuInfo.getObj().getHelpAndBackMenu())) {
                WebViewActivity.start(menuInfo.getObj().getHelpAndBackMenu(), getString(R.string.yijianfeikui), false, true, true);
            }
        } else {
            //没登陆跳转登陆页
            getCommonOperation().startActivity(LoginActivity.class);
        }
    }

    /**
     * 分享给好友
     */
    private void shareToFriend() {
        // The share dialog is filled from the menu's sharing info: its title, URL and info text go
        // into a JSShareContentModel.
        if (UserSession.hasLoginUser()) {
            if (menuInfo != null && menuInfo.getObj() != null) {
                MenuInfoResponse.ObjBean.SharingInfoBean sharingInfoBean = menuInfo.getObj().getSharingInfo();
                if (sharingInfoBean != null) {
                    JSShareContentModel mModel = new JSShareContentModel();
                    mModel.setShareTitle(sharingInfoBean.getTitle());
                    mModel.setShareUrl(sharingInfoBean.getUrl());
                    mModel.setShareContent(sharingInfoBean.getInfo());
                    ShareDialog.showShareDialog(getActivity(), mModel, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // After the dialog is dismissed, user and menu info are fetched again
                            // 300 ms later. The Handler posts to the looper of the thread running
                            // onDismiss.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshData();
                                }
                            }, 300);
                        }
                    });
                } else {
                    // A missing sharing block is only logged; the user sees nothing.
                    Logger.log(tag, "sharingInfoBean isNull");
                }
            }

        } else {
            //没登陆跳转登陆页
            getCommonOperation().startActivity(LoginActivity.class);
        }
    }

    /**
     * 打开成长等级页面
     */
    private void openGrowGradePage() {
        if (UserSession.hasLoginUser()) {
            if (userInfo != null && userInfo.getObj() != null && com.blankj.utilcode.util.ObjectUtils.isNotEmpty(userInfo.getObj().getGrowGradeUrl())) {
                // The network check runs only once a grow-grade URL exists. Offline, it shows the
                // net_error toast and opens nothing.
                if (!NetworkUtil.isNetworkConnected(getActivity())) {
                    BaseApplication.toast(R.string.net_error);
                    return;
                }
                WebViewActivity.start(userInfo.getObj().getGrowGradeUrl(), getString(R.string.chengzhangdengji), false, true, false);
            }
        } else {
            //没登陆跳转登陆页
            getCommonOperation().startActivity(LoginActivity.class);
        }
    }


    /**
     * 打开我的订单页面
     */
    private void openMyOrder() {
        if (UserSession.hasLoginUser()) {
            // The order page opens only when the menu has order info with a non-empty URL.
            if (menuInfo != null && menuInfo.getObj().getOrderInfo() != null) {
                String url = menuInfo.getObj().getOrderInfo().getUrl();
                if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(url)) {
                    // These bundle keys and flags are read by WebViewActivity under exactly these
                    // names, so renaming them here breaks the order page.
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_key_url", url);
                    bundle.putString("intent_key_title", getString(R.string.my_order));
                    bundle.putBoolean("intent_key_is_show_toolbar", true);
                    bundle.putBoolean("intent_key_is_show_h5_title", true);
                    bundle.putBoolean("intent_key_is_my_order", true);
                    // startActivityIfLoggedIn adds a second login check after the hasLoginUser
                    // test above.
                    getCommonOperation().startActivityIfLoggedIn(WebViewActivity.class, bundle);
                }
            }
        } else {
            //没登陆跳转登陆页
            getCommonOperation().startActivity(LoginActivity.class);
        }
    }


    /**
     * 设置登陆状态 有无登陆显示不同状态
     *
     * @param isLogin 是否已登陆
     */
    public void setLoginState(boolean isLogin) {
        // Switches the header between its two states. It is called on every load and refresh, and
        // again from updateUserInfoView.
        if (isLogin) {
            //已登陆 用户登陆情况
            //未登陆提示文字隐藏
            if (tvNoLoginShow.getVisibility() != View.GONE) {
                tvNoLoginShow.setVisibility(View.GONE);
            }
            //设置高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLl.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            topLl.setLayoutParams(params);
            rlUserIntro.setVisibility(View.VISIBLE);

            ll_exam_target.setVisibility(View.VISIBLE);

        } else {
            //未登陆 =================================

            //设置高度

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLl.getLayoutParams();
            params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.x150);
            topLl.setLayoutParams(params);

            //未登陆提示文字显示
            if (tvNoLoginShow.getVisibility() != View.VISIBLE) {
                tvNoLoginShow.setVisibility(View.VISIBLE);
            }

            ll_exam_target.setVisibility(View.GONE);

            rlUserIntro.setVisibility(View.GONE);
            //隐藏去完善用户信息卡片
            if (rlUpdateUserInfoCard.getVisibility() == View.VISIBLE) {
                showUpdateUserInfoCard(false, 0);
            }
            //提示未登陆头像更改为默认头像
            ivUserHead.setImageResource(R.drawable.icon_home_me_default_head);

        }
    }

    /**
     * 是否显示或者隐藏更新用户信息view
     * @param isShow           是否显示
     * @param progress         资料完善进度
     */
    public void showUpdateUserInfoCard(boolean isShow, int progress) {
        // The progress is applied only when showing; hiding leaves the bar's last value in place.
        if (isShow) {//显示
            rlUpdateUserInfoCard.setVisibility(View.VISIBLE);
            marginTopView.setVisibility(View.GONE);
            prbUpdateUserInfoProgress.setProgress(progress);
        } else {//隐藏
            rlUpdateUserInfoCard.setVisibility(View.GONE);
            marginTopView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        // Detaching lets the presenter drop its reference to this fragment. It is skipped when no
        // presenter was ever created.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
