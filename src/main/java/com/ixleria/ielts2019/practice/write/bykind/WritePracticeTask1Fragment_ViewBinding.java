/*
 * Assigns the four view fields of WritePracticeTask1Fragment from the inflated layout and clears
 * them again in unbind. findRequiredViewAsType looks each view up by id and casts it to the given
 * type. The quoted field name is used in the error it reports when a view is missing or has the
 * wrong type.
 */
package com.ixleria.ielts2019.practice.write.bykind;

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

public class WritePracticeTask1Fragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards. That null is how a second unbind is detected.
   */
  private WritePracticeTask1Fragment target;

  @UiThread
  public WritePracticeTask1Fragment_ViewBinding(WritePracticeTask1Fragment target, View source) {
    AppMethodBeat.i(57614);
    this.target = target;

    target.miListeningOrderTab = Utils.findRequiredViewAsType(source, R.id.mi_listening_order_tab, "field 'miListeningOrderTab'", MagicIndicator.class);
    target.mCourseViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mCourseViewPager'", CustomViewPager.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.vgExhibition = Utils.findRequiredViewAsType(source, R.id.vg_exhibition, "field 'vgExhibition'", RelativeLayout.class);
    AppMethodBeat.o(57614);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(57615);
    WritePracticeTask1Fragment target = this.target;
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(57615);
      throw e;
    }
    this.target = null;

    target.miListeningOrderTab = null;
    target.mCourseViewPager = null;
    target.emptyView = null;
    target.vgExhibition = null;
    AppMethodBeat.o(57615);
  }
}
