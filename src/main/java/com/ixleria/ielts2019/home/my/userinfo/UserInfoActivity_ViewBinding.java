/*
 * Connects a UserInfoActivity to the views of its inflated layout and later disconnects it. The
 * constructor looks up each view by id under source, casts it and stores it in a field of the
 * activity. For the eight clickable rows it also keeps the row view here and installs a click
 * listener that forwards to the activity's onViewClicked. unbind reverses both steps and may run
 * only once per binding.
 */
package com.ixleria.ielts2019.home.my.userinfo;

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
import com.ixleria.ielts2019.view.EmptyView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Holds the activity until unbind, plus the eight row views whose listeners must be removed then;
 * each listener captures the activity, so these fields are what let unbind break that link.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View viewUserHead;

  private View viewUserName;

  private View viewNikeName;

  private View viewRealName;

  private View viewPhoneNum;

  private View viewProfession;

  private View viewUserSex;

  private View viewBelongArea;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    // Each AppMethodBeat.i here is matched by an o call with the same number before the method
    // leaves, so the tracer records entry and exit of the constructor as a pair.
    AppMethodBeat.i(54897);
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", android.support.v7.widget.Toolbar.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", RoundedImageView.class);
    // The row is looked up once as a plain View, then cast for the activity's field and kept
    // untyped here; that single View serves the field, the listener and the later unbind.
    view = Utils.findRequiredView(source, R.id.ll_user_head, "field 'llUserHead' and method 'onViewClicked'");
    target.llUserHead = Utils.castView(view, R.id.ll_user_head, "field 'llUserHead'", LinearLayout.class);
    viewUserHead = view;
    // DebouncingOnClickListener drops a click that comes in before the previous one has been
    // handled, so a quick double tap on a row reaches onViewClicked once; the same handler
    // receives every row and tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54905);
        target.onViewClicked(v);
        AppMethodBeat.o(54905);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_name, "field 'llUserName' and method 'onViewClicked'");
    target.llUserName = Utils.castView(view, R.id.ll_user_name, "field 'llUserName'", LinearLayout.class);
    viewUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54891);
        target.onViewClicked(v);
        AppMethodBeat.o(54891);
      }
    });
    target.tvNikeName = Utils.findRequiredViewAsType(source, R.id.tv_nike_name, "field 'tvNikeName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_nike_name, "field 'llNikeName' and method 'onViewClicked'");
    target.llNikeName = Utils.castView(view, R.id.ll_nike_name, "field 'llNikeName'", LinearLayout.class);
    viewNikeName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54904);
        target.onViewClicked(v);
        AppMethodBeat.o(54904);
      }
    });
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_real_name, "field 'llRealName' and method 'onViewClicked'");
    target.llRealName = Utils.castView(view, R.id.ll_real_name, "field 'llRealName'", LinearLayout.class);
    viewRealName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54896);
        target.onViewClicked(v);
        AppMethodBeat.o(54896);
      }
    });
    target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvUserSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_sex, "field 'llUserSex' and method 'onViewClicked'");
    target.llUserSex = Utils.castView(view, R.id.ll_user_sex, "field 'llUserSex'", LinearLayout.class);
    viewUserSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54990);
        target.onViewClicked(v);
        AppMethodBeat.o(54990);
      }
    });
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_phone_num, "field 'llPhoneNum' and method 'onViewClicked'");
    target.llPhoneNum = Utils.castView(view, R.id.ll_phone_num, "field 'llPhoneNum'", LinearLayout.class);
    viewPhoneNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54892);
        target.onViewClicked(v);
        AppMethodBeat.o(54892);
      }
    });
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_profession, "field 'llProfession' and method 'onViewClicked'");
    target.llProfession = Utils.castView(view, R.id.ll_profession, "field 'llProfession'", LinearLayout.class);
    viewProfession = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54991);
        target.onViewClicked(v);
        AppMethodBeat.o(54991);
      }
    });
    target.tvBelongArea = Utils.findRequiredViewAsType(source, R.id.tv_belong_area, "field 'tvBelongArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_belong_area, "field 'llBelongArea' and method 'onViewClicked'");
    target.llBelongArea = Utils.castView(view, R.id.ll_belong_area, "field 'llBelongArea'", LinearLayout.class);
    viewBelongArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55008);
        target.onViewClicked(v);
        AppMethodBeat.o(55008);
      }
    });
    // vgExhibition and emptyView get no listeners, so unbind only clears their fields.
    target.vgExhibition = Utils.findRequiredViewAsType(source, R.id.vg_exhibition, "field 'vgExhibition'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    AppMethodBeat.o(54897);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(54898);
    UserInfoActivity target = this.target;
    // A second call finds target already null and throws; the o call before the throw keeps the
    // trace pair closed on that path too.
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(54898);
      throw e;
    }
    // Cleared before anything else so a repeated unbind fails at the check above instead of
    // clearing twice.
    this.target = null;

    target.toolbarTitle = null;
    target.commonToolbar = null;
    target.ivUserHead = null;
    target.llUserHead = null;
    target.tvUserName = null;
    target.llUserName = null;
    target.tvNikeName = null;
    target.llNikeName = null;
    target.tvRealName = null;
    target.llRealName = null;
    target.tvUserSex = null;
    target.llUserSex = null;
    target.tvPhoneNum = null;
    target.llPhoneNum = null;
    target.tvProfession = null;
    target.llProfession = null;
    target.tvBelongArea = null;
    target.llBelongArea = null;
    target.vgExhibition = null;
    target.emptyView = null;

    viewUserHead.setOnClickListener(null);
    viewUserHead = null;
    viewUserName.setOnClickListener(null);
    viewUserName = null;
    viewNikeName.setOnClickListener(null);
    viewNikeName = null;
    viewRealName.setOnClickListener(null);
    viewRealName = null;
    viewUserSex.setOnClickListener(null);
    viewUserSex = null;
    viewPhoneNum.setOnClickListener(null);
    viewPhoneNum = null;
    viewProfession.setOnClickListener(null);
    viewProfession = null;
    viewBelongArea.setOnClickListener(null);
    viewBelongArea = null;
    AppMethodBeat.o(54898);
  }
}
