/*
 * Fills the five @BindView fields of BasePracticeChooseActivity from views found under source by
 * resource id, and clears them in unbind. Lookups happen once in the constructor; unbind may run
 * only once.
 */
package com.ixleria.ielts2019.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BasePracticeChooseActivity_ViewBinding implements Unbinder {
  private BasePracticeChooseActivity target;

  @UiThread
  public BasePracticeChooseActivity_ViewBinding(BasePracticeChooseActivity target, View source) {
    AppMethodBeat.i(57869);
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so a
    // completed constructor leaves no field null.
    target.rlPractiseHome = Utils.findRequiredViewAsType(source, R.id.rl_practise_home, "field 'rlPractiseHome'", RelativeLayout.class);
    target.rlPracticeHomeCover = Utils.findRequiredViewAsType(source, R.id.rl_practice_home_cover, "field 'rlPracticeHomeCover'", RelativeLayout.class);
    target.tvPracticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_practice_title, "field 'tvPracticeTitle'", TextView.class);
    // The field tvPracticeDesc is filled from the id iv_practice_desc and must be a TextView
    // there.
    target.tvPracticeDesc = Utils.findRequiredViewAsType(source, R.id.iv_practice_desc, "field 'tvPracticeDesc'", TextView.class);
    target.rcvChooseType = Utils.findRequiredViewAsType(source, R.id.rcv_choose_type, "field 'rcvChooseType'", RecyclerView.class);
    AppMethodBeat.o(57869);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(57870);
    BasePracticeChooseActivity target = this.target;
    // target is nulled on the first unbind, so a second call lands here and throws.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(57870);
      throw exception;
    }
    this.target = null;

    // Clearing the fields drops the activity's references to its header and list views after
    // unbinding.
    target.rlPractiseHome = null;
    target.rlPracticeHomeCover = null;
    target.tvPracticeTitle = null;
    target.tvPracticeDesc = null;
    target.rcvChooseType = null;
    AppMethodBeat.o(57870);
  }
}
