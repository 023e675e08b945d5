/*
 * Wires SelecortBaseDialog's bound view fields and its onViewClicked handler to views looked up in
 * the given source view, and releases them in unbind. Cancel and save each get a
 * DebouncingOnClickListener that forwards to onViewClicked, so both buttons share one handler that
 * switches on the view id. Every method and click callback is bracketed by AppMethodBeat.i and
 * AppMethodBeat.o for Matrix tracing.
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

public class SelecortBaseDialog_ViewBinding implements Unbinder {
  private SelecortBaseDialog target;

  private View cancelView;

  private View saveView;

  @UiThread
  public SelecortBaseDialog_ViewBinding(SelecortBaseDialog target, View source) {
    AppMethodBeat.i(54786);
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the source, naming the field and method
    // in its message, so the layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // The view is kept separately so unbind can still detach its click listener after the target's
    // fields have been nulled.
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54780);
        target.onViewClicked(v);
        AppMethodBeat.o(54780);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(54788);
        target.onViewClicked(v);
        AppMethodBeat.o(54788);
      }
    });
    target.seletor1 = Utils.findRequiredViewAsType(source, R.id.seletor_1, "field 'seletor1'", StringScrollPicker.class);
    target.seletor2 = Utils.findRequiredViewAsType(source, R.id.seletor_2, "field 'seletor2'", StringScrollPicker.class);
    target.seletor3 = Utils.findRequiredViewAsType(source, R.id.seletor_3, "field 'seletor3'", StringScrollPicker.class);
    target.llSelectorFrame = Utils.findRequiredViewAsType(source, R.id.ll_selector_frame, "field 'llSelectorFrame'", LinearLayout.class);
    AppMethodBeat.o(54786);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(54787);
    // Taking a local copy and nulling the field first means a second unbind hits the null check
    // and throws.
    SelecortBaseDialog target = this.target;
    if (target == null) {
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      // AppMethodBeat.o runs before the throw so the trace pair stays balanced on this exit path.
      AppMethodBeat.o(54787);
      throw illegalStateException;
    }
    this.target = null;

    target.tvCancel = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.seletor1 = null;
    target.seletor2 = null;
    target.seletor3 = null;
    target.llSelectorFrame = null;

    // Clearing the listeners drops the views' references to the anonymous listeners, which hold
    // the target.
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    AppMethodBeat.o(54787);
  }
}
