/*
 * Connects WritePracticeTask2Fragment's annotated fields and its click method to views under a
 * given root view, and undoes the connection in unbind. The constructor looks up each view by id
 * and fails with a message naming the field if a view is missing or has the wrong type. It also
 * wires the subject and category rows to onViewClicked through debouncing click listeners, and
 * keeps those two rows here so that unbind can remove their listeners. unbind may run only once; a
 * second call throws.
 */
package com.ixleria.ielts2019.practice.write.bykind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.EmptyView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class WritePracticeTask2Fragment_ViewBinding implements Unbinder {
  private WritePracticeTask2Fragment target;

  private View subjectClickView;

  private View categoryClickView;

  @UiThread
  public WritePracticeTask2Fragment_ViewBinding(final WritePracticeTask2Fragment target,
      View source) {
    // Each AppMethodBeat.i call is matched by an AppMethodBeat.o call with the same argument
    // before the method returns, bracketing the method for tracing.
    AppMethodBeat.i(57649);
    this.target = target;

    View view;
    target.tvWriteTask2Subject = Utils.findRequiredViewAsType(source, R.id.tv_write_task2_subject, "field 'tvWriteTask2Subject'", TextView.class);
    target.ivTabSubjectClick = Utils.findRequiredViewAsType(source, R.id.iv_tab_subject_click, "field 'ivTabSubjectClick'", ImageView.class);
    // Looked up as a plain View first because it is both stored in a field and given a click
    // listener; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.ll_write_task2_subject, "field 'llWriteTask2Subject' and method 'onViewClicked'");
    target.llWriteTask2Subject = Utils.castView(view, R.id.ll_write_task2_subject, "field 'llWriteTask2Subject'", LinearLayout.class);
    subjectClickView = view;
    // The listener passes the clicked view on, so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(57596);
        target.onViewClicked(p0);
        AppMethodBeat.o(57596);
      }
    });
    target.tvWriteTask2Category = Utils.findRequiredViewAsType(source, R.id.tv_write_task2_category, "field 'tvWriteTask2Category'", TextView.class);
    target.ivTabCategoryClick = Utils.findRequiredViewAsType(source, R.id.iv_tab_category_click, "field 'ivTabCategoryClick'", ImageView.class);
    // Repeats the subject row's steps for the category row, kept in categoryClickView.
    view = Utils.findRequiredView(source, R.id.ll_write_task2_category, "field 'llWriteTask2Category' and method 'onViewClicked'");
    target.llWriteTask2Category = Utils.castView(view, R.id.ll_write_task2_category, "field 'llWriteTask2Category'", LinearLayout.class);
    categoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(57624);
        target.onViewClicked(p0);
        AppMethodBeat.o(57624);
      }
    });
    target.llTopLab = Utils.findRequiredViewAsType(source, R.id.ll_top_lab, "field 'llTopLab'", LinearLayout.class);
    target.rcvTask2List = Utils.findRequiredViewAsType(source, R.id.rcv_task2_list, "field 'rcvTask2List'", RecyclerView.class);
    target.rlVgExhibition = Utils.findRequiredViewAsType(source, R.id.rl_vg_exhibition, "field 'rlVgExhibition'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    AppMethodBeat.o(57649);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(57650);
    WritePracticeTask2Fragment target = this.target;
    // A null target means unbind has already run; the exit trace call is made before throwing so
    // that the trace pair stays matched.
    if (target == null) {
      AppMethodBeat.o(57650);
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else so that a repeated call fails the check above.
    this.target = null;

    target.tvWriteTask2Subject = null;
    target.ivTabSubjectClick = null;
    target.llWriteTask2Subject = null;
    target.tvWriteTask2Category = null;
    target.ivTabCategoryClick = null;
    target.llWriteTask2Category = null;
    target.llTopLab = null;
    target.rcvTask2List = null;
    target.rlVgExhibition = null;
    target.emptyView = null;

    // Removing the listeners drops the anonymous listeners' reference to the fragment.
    subjectClickView.setOnClickListener(null);
    subjectClickView = null;
    categoryClickView.setOnClickListener(null);
    categoryClickView = null;

    AppMethodBeat.o(57650);
  }
}
