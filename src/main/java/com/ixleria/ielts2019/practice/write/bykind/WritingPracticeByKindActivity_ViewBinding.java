/*
 * Binds WritingPracticeByKindActivity's pager and its two tab check boxes from a root view by id,
 * failing with a message naming the field if a view is missing or has the wrong type. unbind
 * clears those fields and may run only once; a second call throws IllegalStateException.
 */
package com.ixleria.ielts2019.practice.write.bykind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.CustomViewPager;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class WritingPracticeByKindActivity_ViewBinding implements Unbinder {
  private WritingPracticeByKindActivity target;

  @UiThread
  public WritingPracticeByKindActivity_ViewBinding(WritingPracticeByKindActivity target,
      View source) {
    AppMethodBeat.i(57661);
    this.target = target;

    target.mCourseViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mCourseViewPager'", CustomViewPager.class);
    target.part1Cb = Utils.findRequiredViewAsType(source, R.id.part1Cb, "field 'part1Cb'", CheckBox.class);
    target.part2Cb = Utils.findRequiredViewAsType(source, R.id.part2Cb, "field 'part2Cb'", CheckBox.class);
    AppMethodBeat.o(57661);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(57662);
    WritingPracticeByKindActivity target = this.target;
    // The exit trace call is made before throwing so that it stays paired with the entry call.
    if (target == null) {
      AppMethodBeat.o(57662);
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mCourseViewPager = null;
    target.part1Cb = null;
    target.part2Cb = null;

    AppMethodBeat.o(57662);
  }
}
