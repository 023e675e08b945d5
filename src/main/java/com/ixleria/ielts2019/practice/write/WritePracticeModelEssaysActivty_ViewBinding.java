/*
 * Connects the model essay activity's annotated view fields to the views of its inflated layout
 * and clears them again on unbind. The constructor stores each found view in the activity, and
 * unbind drops the activity reference first, so only the first unbind call succeeds.
 */
package com.ixleria.ielts2019.practice.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.EmptyView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 高分范文
 */

public class WritePracticeModelEssaysActivty_ViewBinding implements Unbinder {
    private WritePracticeModelEssaysActivty activity;

    @UiThread
    public WritePracticeModelEssaysActivty_ViewBinding(WritePracticeModelEssaysActivty activity, View source) {
        AppMethodBeat.i(57593);
        // The activity is kept so that unbind knows which object's fields to clear.
        this.activity = activity;
        // Each lookup fails with an error naming the field when the id is absent under source or
        // the view has another class, so the layout must hold all eight of these ids.
        activity.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        activity.roundImageTeacherHead = Utils.findRequiredViewAsType(source, R.id.round_image_teacher_head, "field 'roundImageTeacherHead'", RoundedImageView.class);
        activity.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
        activity.tvModelEssaysStem = Utils.findRequiredViewAsType(source, R.id.tv_model_essays_stem, "field 'tvModelEssaysStem'", TextView.class);
        activity.tvTeacherTag1 = Utils.findRequiredViewAsType(source, R.id.tv_teacher_tag1, "field 'tvTeacherTag1'", TextView.class);
        activity.tvTeacherTag2 = Utils.findRequiredViewAsType(source, R.id.tv_teacher_tag2, "field 'tvTeacherTag2'", TextView.class);
        activity.nsvModelEssaysStem = Utils.findRequiredViewAsType(source, R.id.nsv_model_essays_stem, "field 'nsvModelEssaysStem'", NestedScrollView.class);
        activity.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        AppMethodBeat.o(57593);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMethodBeat.i(57594);
        WritePracticeModelEssaysActivty target = activity;
        // Throws on a repeated unbind; the trace exit is written before the throw so the entry
        // mark still gets its exit.
        if (target == null) {
            IllegalStateException ex = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(57594);
            throw ex;
        }
        activity = null;

        // After this the activity's view fields are null, so code that runs later must not touch
        // them.
        target.toolbarTitle = null;
        target.roundImageTeacherHead = null;
        target.tvTeacherName = null;
        target.tvModelEssaysStem = null;
        target.tvTeacherTag1 = null;
        target.tvTeacherTag2 = null;
        target.nsvModelEssaysStem = null;
        target.emptyView = null;
        AppMethodBeat.o(57594);
    }
}
