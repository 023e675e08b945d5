/*
 * Fills the four @BindView fields of BaseListenAndReadPracticeListActivity from views found under
 * source by resource id, and clears them in unbind. The constructor does all lookups at once;
 * unbind may run only once, after which the binding is spent.
 */
package com.ixleria.ielts2019.practice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.CustomViewPager;
import com.ixleria.ielts2019.view.EmptyView;
import com.ixleria.ielts2019.view.magicindicator.MagicIndicator;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BaseListenAndReadPracticeListActivity_ViewBinding implements Unbinder {
  private BaseListenAndReadPracticeListActivity target;

  @UiThread
  public BaseListenAndReadPracticeListActivity_ViewBinding(BaseListenAndReadPracticeListActivity target, View source) {
    AppMethodBeat.i(57712);
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so these fields are never left null by a successful bind.
    target.miListeningOrderTab = Utils.findRequiredViewAsType(source, R.id.mi_listening_order_tab, "field 'miListeningOrderTab'", MagicIndicator.class);
    target.mCourseViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mCourseViewPager'", CustomViewPager.class);
    target.rlVgExhibition = Utils.findRequiredViewAsType(source, R.id.rl_vg_exhibition, "field 'rlVgExhibition'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    AppMethodBeat.o(57712);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(57713);
    BaseListenAndReadPracticeListActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(57713);
      throw exception;
    }
    this.target = null;

    // Clearing the fields drops the activity's references to its views even if the activity object
    // lives on.
    target.miListeningOrderTab = null;
    target.mCourseViewPager = null;
    target.rlVgExhibition = null;
    target.emptyView = null;
    AppMethodBeat.o(57713);
  }
}
