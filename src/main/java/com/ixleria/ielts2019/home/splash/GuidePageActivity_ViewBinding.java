/*
 * Connects GuidePageActivity's pager field to the view with id view_pager_splash in the inflated
 * layout, and clears it again on unbind. Each method is wrapped in AppMethodBeat.i and o calls
 * that carry the same id.
 */
package com.ixleria.ielts2019.home.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class GuidePageActivity_ViewBinding implements Unbinder {
  private GuidePageActivity target;

  @UiThread
  public GuidePageActivity_ViewBinding(GuidePageActivity target, View source) {
    AppMethodBeat.i(54325);
    this.target = target;

    // Looks the view up as a required view of type ViewPager, so a missing or wrongly typed view
    // fails here instead of later.
    target.viewPagerSplash = Utils.findRequiredViewAsType(source, R.id.view_pager_splash, "field 'viewPagerSplash'", ViewPager.class);
    AppMethodBeat.o(54325);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(54326);
    GuidePageActivity target = this.target;
    // A second unbind throws. The matching o call runs first, so the trace pair is still closed.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(54326);
      throw exception;
    } else {
      this.target = null;

      target.viewPagerSplash = null;
      AppMethodBeat.o(54326);
    }
  }
}
