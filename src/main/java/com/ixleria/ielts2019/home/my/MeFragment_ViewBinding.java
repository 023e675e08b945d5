/*
 * Connects the views of the fragment's layout to the fragment's fields and sends taps on twelve of
 * those views to the fragment's single onViewClicked handler. The constructor finds each view in
 * the source hierarchy by resource id, casts it to the field's type and stores it on the fragment.
 * Clickable views are also kept in this object's own fields. unbind reverses this: it nulls the
 * fragment's view fields, removes each click listener and forgets the fragment, so it can succeed
 * only once per binding. Each method body is wrapped in AppMethodBeat entry and exit calls that
 * carry matching numbers.
 */
package com.ixleria.ielts2019.home.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 我的
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Target whose fields are filled. It is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private MeFragment fragment;

  /**
   * Each of the twelve View fields from here down holds one clickable view so unbind can detach
   * its listener. They are set only in the constructor and cleared only in unbind.
   */
  private View userLevelView;

  private View growUpValueView;

  private View userHeadView;

  private View gotoUpdateUserInfoView;

  private View closeUpdateUserInfoCardView;

  private View myAccountView;

  private View myOrderView;

  private View shareToFriendView;

  private View feedbackView;

  private View settingView;

  private View examTargetView;

  private View noLoginShowView;

  /**
   * Must run on the UI thread with a source view whose hierarchy holds every id used below. A
   * missing id makes Utils.findRequiredView throw IllegalStateException, and a view of the wrong
   * class makes castView throw. The quoted description string names the field and method in that
   * message. Binding then stops partway, and fields bound earlier stay set.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment fragment, View source) {
    AppMethodBeat.i(54833);
    this.fragment = fragment;

    // Display-only views are bound with findRequiredViewAsType, which finds and casts in one step
    // and attaches no listener.
    fragment.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name,
        "field 'tvUserName'", TextView.class);
    fragment.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level,
        "field 'tvUserLevel'", AppCompatTextView.class);
    // Clickable views are first found as a plain View so one reference can be cast into the
    // fragment field, saved in userLevelView for unbind, and given a listener. The same four steps
    // repeat for each clickable view below.
    View viewUserLevel = Utils.findRequiredView(source, R.id.rl_user_level,
        "field 'rlUserLevel' and method 'onViewClicked'");
    fragment.rlUserLevel = Utils.castView(viewUserLevel, R.id.rl_user_level,
        "field 'rlUserLevel'", RelativeLayout.class);
    userLevelView = viewUserLevel;
    // ButterKnife's DebouncingOnClickListener turns off a gate shared by all such listeners on
    // each click and turns it back on from a post to the main thread. A second tap on any of these
    // views before that post runs is dropped.
    viewUserLevel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54349);
        // Every listener calls the same onViewClicked with the tapped view, so the fragment's
        // handler is the one place that tells these taps apart. Adding a clickable view here means
        // handling it there too.
        fragment.onViewClicked(v);
        AppMethodBeat.o(54349);
      }
    });
    fragment.tvGrowUpValue = Utils.findRequiredViewAsType(source, R.id.tv_grow_up_value,
        "field 'tvGrowUpValue'", AppCompatTextView.class);
    View viewGrowUpValue = Utils.findRequiredView(source, R.id.rl_grow_up_value,
        "field 'rlGrowUpValue' and method 'onViewClicked'");
    fragment.rlGrowUpValue = Utils.castView(viewGrowUpValue, R.id.rl_grow_up_value,
        "field 'rlGrowUpValue'", RelativeLayout.class);
    growUpValueView = viewGrowUpValue;
    viewGrowUpValue.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54661);
        fragment.onViewClicked(v);
        AppMethodBeat.o(54661);
      }
    });
    // ivUserHead is typed as RoundedImageView, so the layout must use that class or a subclass, or
    // castView throws.
    View imageHead = Utils.findRequiredView(source, R.id.iv_user_head,
        "field 'ivUserHead' and method 'onViewClicked'");
    fragment.ivUserHead = Utils.castView(imageHead, R.id.iv_user_head, "field 'ivUserHead'",
        RoundedImageView.class);
    userHeadView = imageHead;
    imageHead.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54400);
        fragment.onViewClicked(v);
        AppMethodBeat.o(54400);
      }
    });
    fragment.tvExamTargetScores = Utils.findRequiredViewAsType(source, R.id.tv_exam_target_scores,
        "field 'tvExamTargetScores'", TextView.class);
    // marginTopView stays a plain View, so no cast is applied and any view class in the layout is
    // accepted.
    fragment.marginTopView = Utils.findRequiredView(source, R.id.marginTopView, "field 'marginTopView'");
    fragment.tvExamDate = Utils.findRequiredViewAsType(source, R.id.tv_exam_date,
        "field 'tvExamDate'", TextView.class);
    fragment.ivUserChangeExamTarget = Utils.findRequiredViewAsType(source, R.id.iv_user_change_exam_target,
        "field 'ivUserChangeExamTarget'", ImageView.class);
    View tvGotoUpdateUserInfoView = Utils.findRequiredView(source, R.id.tv_goto_update_user_info,
        "field 'tvGotoUpdateUserInfo' and method 'onViewClicked'");
    fragment.tvGotoUpdateUserInfo = Utils.castView(tvGotoUpdateUserInfoView, R.id.tv_goto_update_user_info,
        "field 'tvGotoUpdateUserInfo'", TextView.class);
    gotoUpdateUserInfoView = tvGotoUpdateUserInfoView;
    tvGotoUpdateUserInfoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54662);
        fragment.onViewClicked(v);
        AppMethodBeat.o(54662);
      }
    });
    fragment.tvLostUserInfoExplain = Utils.findRequiredViewAsType(source, R.id.tv_lost_user_info_explain,
        "field 'tvLostUserInfoExplain'", TextView.class);
    fragment.prbUpdateUserInfoProgress = Utils.findRequiredViewAsType(source, R.id.prb_update_user_info_progress,
        "field 'prbUpdateUserInfoProgress'", ProgressBar.class);
    View viewCloseUpdateUserInfoCardView = Utils.findRequiredView(source, R.id.iv_close_update_user_info_card,
        "field 'ivCloseUpdateUserInfoCard' and method 'onViewClicked'");
    fragment.ivCloseUpdateUserInfoCard = Utils.castView(viewCloseUpdateUserInfoCardView, R.id.iv_close_update_user_info_card,
        "field 'ivCloseUpdateUserInfoCard'", ImageView.class);
    closeUpdateUserInfoCardView = viewCloseUpdateUserInfoCardView;
    viewCloseUpdateUserInfoCardView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54660);
        fragment.onViewClicked(v);
        AppMethodBeat.o(54660);
      }
    });
    fragment.rlUpdateUserInfoCard = Utils.findRequiredViewAsType(source, R.id.rl_update_user_info_card,
        "field 'rlUpdateUserInfoCard'", RelativeLayout.class);
    View viewMyAccountView = Utils.findRequiredView(source, R.id.ll_my_account,
        "field 'llMyAccount' and method 'onViewClicked'");
    fragment.llMyAccount = Utils.castView(viewMyAccountView, R.id.ll_my_account,
        "field 'llMyAccount'", LinearLayout.class);
    myAccountView = viewMyAccountView;
    viewMyAccountView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54663);
        fragment.onViewClicked(v);
        AppMethodBeat.o(54663);
      }
    });
    fragment.topLl = Utils.findRequiredViewAsType(source, R.id.topLl,
        "field 'topLl'", LinearLayout.class);
    View llMyOrderView = Utils.findRequiredView(source, R.id.ll_my_order,
        "field 'llMyOrder' and method 'onViewClicked'");
    fragment.llMyOrder = Utils.castView(llMyOrderView, R.id.ll_my_order,
        "field 'llMyOrder'", LinearLayout.class);
    myOrderView = llMyOrderView;
    llMyOrderView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54659);
        fragment.onViewClicked(v);
        AppMethodBeat.o(54659);
      }
    });
    View llShareToFriendView = Utils.findRequiredView(source, R.id.ll_share_to_friend,
        "field 'llShareToFriend' and method 'onViewClicked'");
    fragment.llShareToFriend = Utils.castView(llShareToFriendView, R.id.ll_share_to_friend,
        "field 'llShareToFriend'", LinearLayout.class);
    shareToFriendView = llShareToFriendView;
    llShareToFriendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54789);
        fragment.onViewClicked(v);
        AppMethodBeat.o(54789);
      }
    });
    View llFeedbackView = Utils.findRequiredView(source, R.id.ll_feedback,
        "field 'llFeedback' and method 'onViewClicked'");
    fragment.llFeedback = Utils.castView(llFeedbackView, R.id.ll_feedback,
        "field 'llFeedback'", LinearLayout.class);
    feedbackView = llFeedbackView;
    llFeedbackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55030);
        fragment.onViewClicked(v);
        AppMethodBeat.o(55030);
      }
    });
    View llSettingView = Utils.findRequiredView(source, R.id.ll_setting,
        "field 'llSetting' and method 'onViewClicked'");
    fragment.llSetting = Utils.castView(llSettingView, R.id.ll_setting,
        "field 'llSetting'", LinearLayout.class);
    settingView = llSettingView;
    llSettingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54867);
        fragment.onViewClicked(v);
        AppMethodBeat.o(54867);
      }
    });
    // This field and its description string use the underscored name ll_exam_target, matching the
    // fragment field as it is written.
    View llExamTargetView = Utils.findRequiredView(source, R.id.ll_exam_target,
        "field 'll_exam_target' and method 'onViewClicked'");
    fragment.ll_exam_target = Utils.castView(llExamTargetView, R.id.ll_exam_target,
        "field 'll_exam_target'", LinearLayout.class);
    examTargetView = llExamTargetView;
    llExamTargetView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55151);
        fragment.onViewClicked(v);
        AppMethodBeat.o(55151);
      }
    });
    fragment.rlUserIntro = Utils.findRequiredViewAsType(source, R.id.rl_user_intro,
        "field 'rlUserIntro'", RelativeLayout.class);
    // Although the local is named like an image view, the value is cast to TextView, so the layout
    // element for tv_no_login_show must be a TextView or subclass.
    View ivNoLoginShowView = Utils.findRequiredView(source, R.id.tv_no_login_show,
        "field 'tvNoLoginShow' and method 'onViewClicked'");
    fragment.tvNoLoginShow = Utils.castView(ivNoLoginShowView, R.id.tv_no_login_show,
        "field 'tvNoLoginShow'", TextView.class);
    noLoginShowView = ivNoLoginShowView;
    ivNoLoginShowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54835);
        fragment.onViewClicked(v);
        AppMethodBeat.o(54835);
      }
    });
    fragment.tvUserOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_user_order_num,
        "field 'tvUserOrderNum'", TextView.class);
    fragment.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info,
        "field 'rlUserInfo'", RelativeLayout.class);
    // The constructor's exit mark is reached only when every lookup above succeeded. A throw from
    // Utils skips it.
    AppMethodBeat.o(54833);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(54834);
    MeFragment target = this.fragment;
    // A binding can be cleared only once. A second call finds fragment null and throws
    // IllegalStateException.
    if (target == null) {
      RuntimeException exc = new IllegalStateException("Bindings already cleared.");
      // The exit mark is emitted before throwing so the entry mark above still gets its pair on
      // this path.
      AppMethodBeat.o(54834);
      throw exc;
    }
    // Clearing the reference first makes any later unbind fail at once, while the steps below keep
    // working through the local target.
    this.fragment = null;

    // Each of the fragment's 26 bound fields is set to null so the fragment holds no views once
    // unbound. Fragment code that reads them afterwards sees null.
    target.tvUserName = null;
    target.tvUserLevel = null;
    target.rlUserLevel = null;
    target.tvGrowUpValue = null;
    target.rlGrowUpValue = null;
    target.ivUserHead = null;
    target.tvExamTargetScores = null;
    target.marginTopView = null;
    target.tvExamDate = null;
    target.ivUserChangeExamTarget = null;
    target.tvGotoUpdateUserInfo = null;
    target.tvLostUserInfoExplain = null;
    target.prbUpdateUserInfoProgress = null;
    target.ivCloseUpdateUserInfoCard = null;
    target.rlUpdateUserInfoCard = null;
    target.llMyAccount = null;
    target.topLl = null;
    target.llMyOrder = null;
    target.llShareToFriend = null;
    target.llFeedback = null;
    target.llSetting = null;
    target.ll_exam_target = null;
    target.rlUserIntro = null;
    target.tvNoLoginShow = null;
    target.tvUserOrderNum = null;
    target.rlUserInfo = null;

    // Each anonymous listener captures the fragment, so while it stays attached the view keeps the
    // fragment reachable, and a late tap would call onViewClicked on an unbound fragment. Nulling
    // the saved field then drops this object's hold on the view.
    userLevelView.setOnClickListener(null);
    userLevelView = null;
    growUpValueView.setOnClickListener(null);
    growUpValueView = null;
    userHeadView.setOnClickListener(null);
    userHeadView = null;
    gotoUpdateUserInfoView.setOnClickListener(null);
    gotoUpdateUserInfoView = null;
    closeUpdateUserInfoCardView.setOnClickListener(null);
    closeUpdateUserInfoCardView = null;
    myAccountView.setOnClickListener(null);
    myAccountView = null;
    myOrderView.setOnClickListener(null);
    myOrderView = null;
    shareToFriendView.setOnClickListener(null);
    shareToFriendView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    examTargetView.setOnClickListener(null);
    examTargetView = null;
    noLoginShowView.setOnClickListener(null);
    noLoginShowView = null;
    AppMethodBeat.o(54834);
  }
}
