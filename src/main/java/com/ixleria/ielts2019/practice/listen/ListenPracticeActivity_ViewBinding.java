/*
 * Connects the seek bar's parent RelativeLayout from the layout to ListenPracticeActivity and
 * clears it again on unbind. AppMethodBeat.i and AppMethodBeat.o bracket each method with a
 * matching id, even on the throwing path.
 */
package com.ixleria.ielts2019.practice.listen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ListenPracticeActivity_ViewBinding implements Unbinder {
  private ListenPracticeActivity target;

  @UiThread
  public ListenPracticeActivity_ViewBinding(ListenPracticeActivity target, View source) {
    AppMethodBeat.i(57863);
    this.target = target;

    // Fails at once if the layout has no view with this id or it is not a RelativeLayout.
    target.mSeekBarParentRl = Utils.findRequiredViewAsType(source, R.id.seekBarParentRl, "field 'mSeekBarParentRl'", RelativeLayout.class);
    AppMethodBeat.o(57863);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(57864);
    ListenPracticeActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) {
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(57864);
      throw illegalStateException;
    }
    this.target = null;

    target.mSeekBarParentRl = null;
    AppMethodBeat.o(57864);
  }
}
