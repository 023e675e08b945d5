/*
 * Binds SpokenHomeActivity's pager and two check boxes by view id and releases them on unbind.
 */
package com.ixleria.ielts2019.practice.spoken;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.CustomViewPager;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpokenHomeActivity_ViewBinding implements Unbinder {
  private SpokenHomeActivity target;

  @UiThread
  public SpokenHomeActivity_ViewBinding(SpokenHomeActivity target, View source) {
    this.target = target;

    // Each lookup fails when source has no view with that id or the view is of another class; the
    // quoted text names the field in that error.
    target.mCourseViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mCourseViewPager'", CustomViewPager.class);
    target.part1Cb = Utils.findRequiredViewAsType(source, R.id.part1Cb, "field 'part1Cb'", CheckBox.class);
    target.part2Cb = Utils.findRequiredViewAsType(source, R.id.part2Cb, "field 'part2Cb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // AppMethodBeat.i and o bracket the method with the same id, and o also runs before the throw,
    // so every entry is paired with an exit.
    AppMethodBeat.i(58039);
    SpokenHomeActivity target = this.target;
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(58039);
      throw exception;
    }
    // The target is dropped before its fields are nulled, so a second unbind throws.
    this.target = null;

    target.mCourseViewPager = null;
    target.part1Cb = null;
    target.part2Cb = null;
    AppMethodBeat.o(58039);
  }
}
