/*
 * Binds LaunchActivity's three views by id and routes clicks on each of them to onViewClicked. It
 * keeps the view references so unbind can detach the click listeners as well as null the fields.
 * Each method is wrapped in AppMethodBeat.i and o calls with matching ids.
 */
package com.ixleria.ielts2019.home.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.CircleProgressBar;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  /**
   * References held only so unbind can remove the click listeners after the target fields are
   * nulled.
   */
  private View adView;

  private View launchView;

  private View progressView;

  @UiThread
  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    AppMethodBeat.i(54319);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_advertising, "field 'ivAdvertising' and method 'onViewClicked'");
    target.ivAdvertising = Utils.castView(view, R.id.iv_advertising, "field 'ivAdvertising'", ImageView.class);
    adView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which limits
    // repeated ad opens or stops.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(54322);
        // All three listeners pass the clicked view to onViewClicked, which switches on its id.
        target.onViewClicked(p0);
        AppMethodBeat.o(54322);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_launch, "field 'llLaunch' and method 'onViewClicked'");
    target.llLaunch = Utils.castView(view, R.id.ll_launch, "field 'llLaunch'", LinearLayout.class);
    launchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(54318);
        target.onViewClicked(p0);
        AppMethodBeat.o(54318);
      }
    });
    // castView checks the found view against CircleProgressBar and fails at bind time on a
    // mismatch.
    view = Utils.findRequiredView(source, R.id.circle_progress_bar, "field 'circleProgressBar' and method 'onViewClicked'");
    target.circleProgressBar = Utils.castView(view, R.id.circle_progress_bar, "field 'circleProgressBar'", CircleProgressBar.class);
    progressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(54323);
        target.onViewClicked(p0);
        AppMethodBeat.o(54323);
      }
    });
    AppMethodBeat.o(54319);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(54320);
    LaunchActivity target = this.target;
    // Unbinding twice throws after closing the trace pair. The first unbind nulls the target.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(54320);
      throw exception;
    } else {
      this.target = null;

      target.ivAdvertising = null;
      target.llLaunch = null;
      target.circleProgressBar = null;

      // Clearing the listeners stops clicks after unbind from calling into a target whose fields
      // are already null.
      adView.setOnClickListener(null);
      adView = null;
      launchView.setOnClickListener(null);
      launchView = null;
      progressView.setOnClickListener(null);
      progressView = null;
      AppMethodBeat.o(54320);
    }
  }
}
