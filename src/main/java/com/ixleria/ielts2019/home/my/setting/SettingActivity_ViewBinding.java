/*
 * Binds the settings screen's views into a SettingActivity's fields and wires their click
 * handlers, then undoes both on unbind. The constructor looks up every view by id in the source
 * hierarchy, casting where the activity field needs a specific type. For each clickable row it
 * installs a debouncing listener that forwards the clicked view to the activity's single
 * onViewClicked method. The clickable views are also kept in this object's own fields so unbind
 * can detach their listeners, including three rows the activity has no field for. unbind must
 * follow construction and may run only once: it nulls the activity's fields, then clears and
 * releases each listener view.
 */
package com.ixleria.ielts2019.home.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Unbinder for one activity instance; it holds the target until unbind so that a second unbind can
 * be detected.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind recognises that the
   * bindings were already cleared.
   */
  private SettingActivity target;

  /**
   * Views that received a click listener, kept so unbind can remove each listener; userProView,
   * userPrivateView and evaluateView are the only references to their views, since the activity
   * has no field for them.
   */
  private View studyHintTimeView;
  private View pwdView;
  private View phoneView;
  private View wechatView;
  private View sinaView;
  private View qqView;
  private View baiduView;
  private View netDiagnoseView;
  private View logInfoView;
  private View versionView;
  private View logoutView;
  private View clearCacheView;
  private View stopUserView;
  private View userProView;
  private View userPrivateView;
  private View evaluateView;

  /**
   * Binds against the activity's decor view, so every id is searched across the whole window. Java
   * requires the this(...) call to come first, so the trace markers below run only after all
   * binding has finished.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(55144);
    AppMethodBeat.o(55144);
  }

  /**
   * Main binding constructor: source is the root the ids are looked up in, and target is final
   * because the anonymous click listeners capture it.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    // AppMethodBeat.i and AppMethodBeat.o bracket the method for Matrix method tracing; each i is
    // paired with an o carrying the same number on every exit path.
    AppMethodBeat.i(55145);
    this.target = target;

    // findRequiredViewAsType throws, quoting the description string, when the id is absent from
    // source or the view is not of the given class, so a layout missing any of these ids aborts
    // the whole binding.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.btnWifiPlay = Utils.findRequiredViewAsType(source, R.id.btn_wifi_play, "field 'btnWifiPlay'", SwitchButton.class);
    target.btnWifiDownload = Utils.findRequiredViewAsType(source, R.id.btn_wifi_download, "field 'btnWifiDownload'", SwitchButton.class);
    target.btnStudyHint = Utils.findRequiredViewAsType(source, R.id.btn_study_hint, "field 'btnStudyHint'", SwitchButton.class);
    target.btnDownloadSwitch = Utils.findRequiredViewAsType(source, R.id.btn_download_switch, "field 'btnDownloadSwitch'", SwitchButton.class);
    target.tvStudyHintTime = Utils.findRequiredViewAsType(source, R.id.tv_study_hint_time, "field 'tvStudyHintTime'", TextView.class);
    // Scratch variable reused for each clickable row: the untyped view is looked up once, cast for
    // the activity field, saved in this object's field and then given its listener.
    View view;
    // The description names both the field and the method, so a failure message shows what needed
    // this id; castView on the next line throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_study_hint_time, "field 'llStudyHintTime' and method 'onViewClicked'");
    target.llStudyHintTime = Utils.castView(view, R.id.ll_study_hint_time, "field 'llStudyHintTime'", LinearLayout.class);
    studyHintTimeView = view;
    // DebouncingOnClickListener suppresses a click that follows another debounced click before the
    // main thread re-enables them, so a quick double tap triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55142);
        // All sixteen listeners call the same onViewClicked with the clicked view, so that view is
        // the only thing that tells the activity which row was tapped.
        target.onViewClicked(v);
        AppMethodBeat.o(55142);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pwd, "field 'llPwd' and method 'onViewClicked'");
    target.llPwd = Utils.castView(view, R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
    pwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55118);
        target.onViewClicked(v);
        AppMethodBeat.o(55118);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onViewClicked'");
    target.llPhone = Utils.castView(view, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55147);
        target.onViewClicked(v);
        AppMethodBeat.o(55147);
      }
    });
    // Container layouts such as this one are bound without listeners; the activity receives them
    // only as fields.
    target.layoutAccountSafe = Utils.findRequiredViewAsType(source, R.id.layout_account_safe, "field 'layoutAccountSafe'", LinearLayout.class);
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onViewClicked'");
    target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55061);
        target.onViewClicked(v);
        AppMethodBeat.o(55061);
      }
    });
    target.tvSina = Utils.findRequiredViewAsType(source, R.id.tv_sina, "field 'tvSina'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sina, "field 'llSina' and method 'onViewClicked'");
    target.llSina = Utils.castView(view, R.id.ll_sina, "field 'llSina'", LinearLayout.class);
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55133);
        target.onViewClicked(v);
        AppMethodBeat.o(55133);
      }
    });
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onViewClicked'");
    target.llQq = Utils.castView(view, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55071);
        target.onViewClicked(v);
        AppMethodBeat.o(55071);
      }
    });
    target.tvBaidu = Utils.findRequiredViewAsType(source, R.id.tv_baidu, "field 'tvBaidu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_baidu, "field 'llBaidu' and method 'onViewClicked'");
    target.llBaidu = Utils.castView(view, R.id.ll_baidu, "field 'llBaidu'", LinearLayout.class);
    baiduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55125);
        target.onViewClicked(v);
        AppMethodBeat.o(55125);
      }
    });
    target.layoutAccountBind = Utils.findRequiredViewAsType(source, R.id.layout_account_bind, "field 'layoutAccountBind'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_net_diagnose, "field 'llNetDiagnose' and method 'onViewClicked'");
    target.llNetDiagnose = Utils.castView(view, R.id.ll_net_diagnose, "field 'llNetDiagnose'", LinearLayout.class);
    netDiagnoseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55059);
        target.onViewClicked(v);
        AppMethodBeat.o(55059);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_log_info, "field 'llLogInfo' and method 'onViewClicked'");
    target.llLogInfo = Utils.castView(view, R.id.ll_log_info, "field 'llLogInfo'", LinearLayout.class);
    logInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55039);
        target.onViewClicked(v);
        AppMethodBeat.o(55039);
      }
    });
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_version, "field 'llVersion' and method 'onViewClicked'");
    target.llVersion = Utils.castView(view, R.id.ll_version, "field 'llVersion'", LinearLayout.class);
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55134);
        target.onViewClicked(v);
        AppMethodBeat.o(55134);
      }
    });
    // llDebugGroup and llDeveloper are bound as fields without a click listener.
    target.llDebugGroup = Utils.findRequiredViewAsType(source, R.id.ll_debug_group, "field 'llDebugGroup'", LinearLayout.class);
    target.llDeveloper = Utils.findRequiredViewAsType(source, R.id.ll_developer, "field 'llDeveloper'", LinearLayout.class);
    target.tvOtherSetting = Utils.findRequiredViewAsType(source, R.id.tv_other_settting, "field 'tvOtherSetting'", TextView.class);
    // Bound as a plain View with no cast, so any view class at this id is accepted.
    target.vIsHaveNewVersion = Utils.findRequiredView(source, R.id.v_is_have_new_version, "field 'vIsHaveNewVersion'");
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_logout, "field 'llLogout' and method 'onViewClicked'");
    target.llLogout = Utils.castView(view, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55062);
        target.onViewClicked(v);
        AppMethodBeat.o(55062);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "field 'llClearCache' and method 'onViewClicked'");
    target.llClearCache = Utils.castView(view, R.id.ll_clear_cache, "field 'llClearCache'", LinearLayout.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55124);
        target.onViewClicked(v);
        AppMethodBeat.o(55124);
      }
    });
    target.mTvCleanCache = Utils.findRequiredViewAsType(source, R.id.tv_clean_cache, "field 'mTvCleanCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_stop_user, "field 'llStopUser' and method 'onViewClicked'");
    target.llStopUser = Utils.castView(view, R.id.ll_stop_user, "field 'llStopUser'", LinearLayout.class);
    stopUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55070);
        target.onViewClicked(v);
        AppMethodBeat.o(55070);
      }
    });
    // This row and the two after it get only a click listener: the description names just the
    // method, and afterwards the view is reachable only through the binding's own field.
    view = Utils.findRequiredView(source, R.id.ll_user_pro, "method 'onViewClicked'");
    userProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55141);
        target.onViewClicked(v);
        AppMethodBeat.o(55141);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_private, "method 'onViewClicked'");
    userPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55122);
        target.onViewClicked(v);
        AppMethodBeat.o(55122);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_evaluate, "method 'onViewClicked'");
    evaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55148);
        target.onViewClicked(v);
        AppMethodBeat.o(55148);
      }
    });
    // Closes the constructor's trace pair once every lookup and listener has succeeded; a failed
    // lookup throws before this line.
    AppMethodBeat.o(55145);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(55146);
    SettingActivity target = this.target;
    // The trace exit is recorded before the throw so the entry and exit markers stay paired even
    // on this failure path.
    if (target == null) {
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(55146);
      throw illegalStateException;
    }
    // The field is marked unbound first, and the local copy is used for the clearing that follows.
    this.target = null;

    // Every activity field set by the constructor is nulled so the activity no longer holds the
    // views; the three click-only rows have no activity field to clear.
    target.toolbarTitle = null;
    target.commonToolbar = null;
    target.btnWifiPlay = null;
    target.btnWifiDownload = null;
    target.btnStudyHint = null;
    target.btnDownloadSwitch = null;
    target.tvStudyHintTime = null;
    target.llStudyHintTime = null;
    target.llPwd = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.layoutAccountSafe = null;
    target.tvWechat = null;
    target.llWechat = null;
    target.tvSina = null;
    target.llSina = null;
    target.tvQq = null;
    target.llQq = null;
    target.tvBaidu = null;
    target.llBaidu = null;
    target.layoutAccountBind = null;
    target.llNetDiagnose = null;
    target.llLogInfo = null;
    target.tvVersionName = null;
    target.llVersion = null;
    target.llDebugGroup = null;
    target.llDeveloper = null;
    target.tvOtherSetting = null;
    target.vIsHaveNewVersion = null;
    target.tvLogout = null;
    target.llLogout = null;
    target.llClearCache = null;
    target.mTvCleanCache = null;
    target.llStopUser = null;

    // Each listener is removed before its reference is dropped: the listeners capture the
    // activity, so leaving them attached would keep it reachable from the views and let later
    // clicks still reach onViewClicked.
    studyHintTimeView.setOnClickListener(null);
    studyHintTimeView = null;
    pwdView.setOnClickListener(null);
    pwdView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    baiduView.setOnClickListener(null);
    baiduView = null;
    netDiagnoseView.setOnClickListener(null);
    netDiagnoseView = null;
    logInfoView.setOnClickListener(null);
    logInfoView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    stopUserView.setOnClickListener(null);
    stopUserView = null;
    userProView.setOnClickListener(null);
    userProView = null;
    userPrivateView.setOnClickListener(null);
    userPrivateView = null;
    evaluateView.setOnClickListener(null);
    evaluateView = null;
    AppMethodBeat.o(55146);
  }
}
