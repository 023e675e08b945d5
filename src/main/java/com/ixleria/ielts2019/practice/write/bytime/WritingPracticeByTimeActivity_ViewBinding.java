/*
 * Assigns the activity's RecyclerView and EmptyView fields from a source view, and sets them back
 * to null on unbind. Each method is bracketed by AppMethodBeat.i and AppMethodBeat.o calls that
 * share the same numeric id.
 */
package com.ixleria.ielts2019.practice.write.bytime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.EmptyView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class WritingPracticeByTimeActivity_ViewBinding implements Unbinder {
  private WritingPracticeByTimeActivity target;

  @UiThread
  public WritingPracticeByTimeActivity_ViewBinding(WritingPracticeByTimeActivity target,
      View source) {
    AppMethodBeat.i(57695);
    this.target = target;

    // Throws if the view with this id is absent or has a different type.
    target.rcvWritePractice = Utils.findRequiredViewAsType(source, R.id.rcv_write_practice, "field 'rcvWritePractice'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    AppMethodBeat.o(57695);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(57696);
    WritingPracticeByTimeActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) {
      // The closing trace call runs before the throw, so every AppMethodBeat.i call here is
      // matched by an AppMethodBeat.o call.
      AppMethodBeat.o(57696);
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      target.rcvWritePractice = null;
      target.emptyView = null;

      AppMethodBeat.o(57696);
    }
  }
}
