/*
 * Connects ReadPracticeActivity to its layout views. The constructor looks up each required view
 * by id and stores it in the matching field of the activity. It also attaches debounced click
 * listeners to the title and timer views that forward to onViewClicked. unbind reverses this by
 * clearing the fields and listeners, and works only once.
 */
package com.ixleria.ielts2019.practice.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.CustomViewPager;
import com.ixleria.ielts2019.view.toptab.CustomHorizontalScrollView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ReadPracticeActivity_ViewBinding implements Unbinder {
    private ReadPracticeActivity target;

    /**
     * Kept only so unbind can detach the click listeners set on these views.
     */
    private View viewToolbarTitle;
    private View viewTimeKeeping;

    @UiThread
    public ReadPracticeActivity_ViewBinding(final ReadPracticeActivity target, View source) {
        AppMethodBeat.i(57784);
        this.target = target;

        View view;
        // A required lookup throws with a message naming the field when the layout lacks the id,
        // instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle' and method 'onViewClicked'");
        target.toolbarTitle = Utils.castView(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        viewToolbarTitle = view;
        // Debounced, so a rapid second tap is dropped before it reaches the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(57807);
                target.onViewClicked(p0);
                AppMethodBeat.o(57807);
            }
        });
        // Both clickable views forward to the same onViewClicked, which tells them apart by view
        // id.
        view = Utils.findRequiredView(source, R.id.tv_time_keeping, "field 'tvTimeKeeping' and method 'onViewClicked'");
        target.tvTimeKeeping = Utils.castView(view, R.id.tv_time_keeping, "field 'tvTimeKeeping'", TextView.class);
        viewTimeKeeping = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(57794);
                target.onViewClicked(p0);
                AppMethodBeat.o(57794);
            }
        });
        // These views get fields only, with no click handling.
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.hsvContent = Utils.findRequiredViewAsType(source, R.id.hsv_content, "field 'hsvContent'", LinearLayout.class);
        target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.topBarScrollView, "field 'horizontalScrollView'", CustomHorizontalScrollView.class);
        target.mCourseViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mCourseViewPager'", CustomViewPager.class);
        AppMethodBeat.o(57784);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMethodBeat.i(57785);
        ReadPracticeActivity target = this.target;
        // A second unbind finds target already null and throws; the trace exit is recorded first
        // so the pair stays balanced.
        if (target == null) {
            IllegalStateException p = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(57785);
            throw p;
        }
        this.target = null;

        target.toolbarTitle = null;
        target.tvTimeKeeping = null;
        target.commonToolbar = null;
        target.hsvContent = null;
        target.horizontalScrollView = null;
        target.mCourseViewPager = null;

        // Removing the listeners drops the anonymous listener objects, which hold a reference to
        // the activity.
        viewToolbarTitle.setOnClickListener(null);
        viewToolbarTitle = null;
        viewTimeKeeping.setOnClickListener(null);
        viewTimeKeeping = null;
        AppMethodBeat.o(57785);
    }
}
