/*
 * Connects the activity's fields and clicks to its layout. The constructor looks up the title, the
 * toolbar and the two target text views in source, assigns them to the activity, and sends clicks
 * on both text views to onViewClicked. unbind reverses this by clearing the fields and click
 * listeners, and a second call throws.
 */
package com.ixleria.ielts2019.home.my.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class UserExamTargetActivit_ViewBinding implements Unbinder {
  private UserExamTargetActivit target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners.
   */
  private View scoresView;

  private View timeView;

  @UiThread
  public UserExamTargetActivit_ViewBinding(final UserExamTargetActivit target, View source) {
    AppMethodBeat.i(54868);
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // findRequiredView fails if the id is missing from source; the description names the field and
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.tv_user_exam_target_scores, "field 'tvUserExamTargetScores' and method 'onViewClicked'");
    target.tvUserExamTargetScores = Utils.castView(view, R.id.tv_user_exam_target_scores, "field 'tvUserExamTargetScores'", TextView.class);
    scoresView = view;
    // A DebouncingOnClickListener drops a click that follows another in quick succession, so a
    // fast double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(54893);
        target.onViewClicked(clicked);
        AppMethodBeat.o(54893);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_exam_target_time, "field 'tvUserExamTargetTime' and method 'onViewClicked'");
    target.tvUserExamTargetTime = Utils.castView(view, R.id.tv_user_exam_target_time, "field 'tvUserExamTargetTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(54994);
        target.onViewClicked(clicked);
        AppMethodBeat.o(54994);
      }
    });
    AppMethodBeat.o(54868);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(54869);
    UserExamTargetActivit target = this.target;
    // A null target means unbind has already run. AppMethodBeat.o is called before throwing so the
    // trace entry stays closed.
    if (target == null) {
      IllegalStateException ise_ = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(54869);
      throw ise_;
    }
    this.target = null;

    target.toolbarTitle = null;
    target.commonToolbar = null;
    target.tvUserExamTargetScores = null;
    target.tvUserExamTargetTime = null;

    // Removing the listeners means the views no longer hold callbacks into the activity once
    // binding is cleared.
    scoresView.setOnClickListener(null);
    scoresView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    AppMethodBeat.o(54869);
  }
}
