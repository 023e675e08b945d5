/*
 * Connects the detail activity's annotated view fields to the views in its inflated layout and
 * later releases them. The constructor looks up each id under source and stores the view in the
 * matching field, and unbind clears those fields; the activity may be unbound only once, because
 * the stored reference is dropped on the first call.
 */
package com.ixleria.ielts2019.practice.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.EmptyView;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 *  写作详情
 */

public class WritePracticeActivity_ViewBinding implements Unbinder {
    private WritePracticeActivity activity;

    @UiThread
    public WritePracticeActivity_ViewBinding(WritePracticeActivity activity, View source) {
        AppMethodBeat.i(57591);
        this.activity = activity;
        // findRequiredViewAsType fails with an error naming the field if the id is missing from
        // the layout or the view has another type, so the layout must contain every one of these
        // ids with these classes.
        activity.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        activity.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        activity.tvWriteQuestionDate = Utils.findRequiredViewAsType(source, R.id.tv_write_question_date, "field 'tvWriteQuestionDate'", TextView.class);
        activity.tvWriteQuestionSubject = Utils.findRequiredViewAsType(source, R.id.tv_write_question_subject, "field 'tvWriteQuestionSubject'", TextView.class);
        activity.tvWriteQuestionCategory = Utils.findRequiredViewAsType(source, R.id.tv_write_question_category, "field 'tvWriteQuestionCategory'", TextView.class);
        activity.htmlLl = Utils.findRequiredViewAsType(source, R.id.htmlLl, "field 'htmlLl'", LinearLayout.class);
        activity.tvShowModelEssays = Utils.findRequiredViewAsType(source, R.id.tv_show_model_essays, "field 'tvShowModelEssays'", TextView.class);
        activity.nslHtmlShow = Utils.findRequiredViewAsType(source, R.id.nsl_html_show, "field 'nslHtmlShow'", NestedScrollView.class);
        activity.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        activity.rlBottomShow = Utils.findRequiredViewAsType(source, R.id.rl_bottom_show, "field 'rlBottomShow'", RelativeLayout.class);
        AppMethodBeat.o(57591);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMethodBeat.i(57592);
        WritePracticeActivity target = activity;
        // A second unbind finds the reference already cleared and throws; the trace exit is
        // recorded before the throw so the entry and exit marks stay paired.
        if (target == null) {
            IllegalStateException ex = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(57592);
            throw ex;
        }
        activity = null;

        // Nulling the fields lets the views be released while the activity object lives on;
        // touching them after this throws a NullPointerException.
        target.toolbarTitle = null;
        target.commonToolbar = null;
        target.tvWriteQuestionDate = null;
        target.tvWriteQuestionSubject = null;
        target.tvWriteQuestionCategory = null;
        target.htmlLl = null;
        target.tvShowModelEssays = null;
        target.nslHtmlShow = null;
        target.emptyView = null;
        target.rlBottomShow = null;
        AppMethodBeat.o(57592);
    }
}
