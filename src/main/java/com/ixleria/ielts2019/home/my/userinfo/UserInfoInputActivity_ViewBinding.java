/*
 * Connects a UserInfoInputActivity to its layout's views and later disconnects it. The constructor
 * stores six views in the activity's fields and gives the save button and the clear icon debounced
 * click listeners that call the activity's onViewClicked. unbind clears those fields, removes both
 * listeners, and throws if run a second time.
 */
package com.ixleria.ielts2019.home.my.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class UserInfoInputActivity_ViewBinding implements Unbinder {
  private UserInfoInputActivity target;

  private View viewRightTextSave;

  private View viewClear;

  @UiThread
  public UserInfoInputActivity_ViewBinding(final UserInfoInputActivity target, View source) {
    AppMethodBeat.i(54900);
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right_text_save, "field 'btnRightTextSave' and method 'onViewClicked'");
    target.btnRightTextSave = Utils.castView(view, R.id.btn_right_text_save, "field 'btnRightTextSave'", TextView.class);
    viewRightTextSave = view;
    // Both listeners forward to the same handler, which tells the save button and the clear icon
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55029);
        target.onViewClicked(v);
        AppMethodBeat.o(55029);
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", android.support.v7.widget.Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(55007);
        target.onViewClicked(v);
        AppMethodBeat.o(55007);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvInputHint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tvInputHint'", TextView.class);
    AppMethodBeat.o(54900);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(54901);
    UserInfoInputActivity target = this.target;
    // A repeated unbind throws here, after closing the trace pair.
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(54901);
      throw e;
    }
    this.target = null;

    target.toolbarTitle = null;
    target.btnRightTextSave = null;
    target.commonToolbar = null;
    target.ivClear = null;
    target.etContent = null;
    target.tvInputHint = null;

    // The listeners are removed because each one holds the final target, which would otherwise
    // keep the activity reachable from these views.
    viewRightTextSave.setOnClickListener(null);
    viewRightTextSave = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    AppMethodBeat.o(54901);
  }
}
