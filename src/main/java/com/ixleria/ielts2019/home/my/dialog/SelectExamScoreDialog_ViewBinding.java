/*
 * Attaches SelectExamScoreDialog's eight bound views and its onViewClicked handler to views found
 * in the source view, and clears them again in unbind. Cancel and save are looked up once, stored,
 * and given DebouncingOnClickListeners that both forward to onViewClicked, where the view id picks
 * the branch. AppMethodBeat.i and AppMethodBeat.o bracket each method and each click callback for
 * Matrix tracing.
 */
package com.ixleria.ielts2019.home.my.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.pickerview.StringScrollPicker;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SelectExamScoreDialog_ViewBinding implements Unbinder {
  private SelectExamScoreDialog target;

  private View cancelView;

  private View saveView;

  @UiThread
  public SelectExamScoreDialog_ViewBinding(SelectExamScoreDialog target, View source) {
    AppMethodBeat.i(54756);
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the layout inflated by the dialog must
    // contain every id bound here, including seletor_4.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // Kept so unbind can detach the listener even after the target's fields are cleared.
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54778);
        target.onViewClicked(v);
        AppMethodBeat.o(54778);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54783);
        target.onViewClicked(v);
        AppMethodBeat.o(54783);
      }
    });
    target.seletor1 = Utils.findRequiredViewAsType(source, R.id.seletor_1, "field 'seletor1'", StringScrollPicker.class);
    target.seletor2 = Utils.findRequiredViewAsType(source, R.id.seletor_2, "field 'seletor2'", StringScrollPicker.class);
    target.seletor3 = Utils.findRequiredViewAsType(source, R.id.seletor_3, "field 'seletor3'", StringScrollPicker.class);
    target.seletor4 = Utils.findRequiredViewAsType(source, R.id.seletor_4, "field 'seletor4'", StringScrollPicker.class);
    target.llSelectorFrame = Utils.findRequiredViewAsType(source, R.id.ll_selector_frame, "field 'llSelectorFrame'", LinearLayout.class);
    AppMethodBeat.o(54756);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(54757);
    // The field is cleared before the views, so a repeated unbind fails at the null check instead
    // of clearing a second time.
    SelectExamScoreDialog target = this.target;
    if (target == null) {
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      // AppMethodBeat.o is logged before throwing so the trace bracket still closes on the error
      // path.
      AppMethodBeat.o(54757);
      throw illegalStateException;
    }
    this.target = null;

    target.tvCancel = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.seletor1 = null;
    target.seletor2 = null;
    target.seletor3 = null;
    target.seletor4 = null;
    target.llSelectorFrame = null;

    // Removing the click listeners drops the views' references to the anonymous listeners, which
    // hold the target dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    AppMethodBeat.o(54757);
  }
}
