/*
 * Butter Knife binding for UserHeadChangeDialog. The constructor finds the take-photo, album and
 * cancel TextViews in source, stores them on the target, and gives each one a debouncing click
 * listener that forwards to target.onViewClicked. Each view is also kept in a private field so
 * unbind can detach its listener later. unbind works once: it clears the target's view fields and
 * the three listeners, and any later call throws IllegalStateException.
 */
package com.ixleria.ielts2019.home.my.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class UserHeadChangeDialog_ViewBinding implements Unbinder {
    private UserHeadChangeDialog target;

    @UiThread
    public UserHeadChangeDialog_ViewBinding(UserHeadChangeDialog target, View source) {
        AppMethodBeat.i(54781);
        this.target = target;

        View view;
        // The description string is what findRequiredView puts in its error if the id is missing
        // from source.
        view = Utils.findRequiredView(source, R.id.tv_take_photo, "field 'tvTakePhoto' and method 'onViewClicked'");
        target.tvTakePhoto = Utils.castView(view, R.id.tv_take_photo, "field 'tvTakePhoto'", TextView.class);
        view2 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's reset,
        // so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(54768);
                target.onViewClicked(v);
                AppMethodBeat.o(54768);

            }
        });
        view = Utils.findRequiredView(source, R.id.tv_album_choose, "field 'tvAlbumChoose' and method 'onViewClicked'");
        target.tvAlbumChoose = Utils.castView(view, R.id.tv_album_choose, "field 'tvAlbumChoose'", TextView.class);
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(54754);
                target.onViewClicked(v);
                AppMethodBeat.o(54754);

            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(54769);
                target.onViewClicked(v);
                AppMethodBeat.o(54769);

            }
        });
        AppMethodBeat.o(54781);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppMethodBeat.i(54782);
        // target is nulled before the views are cleared, so a repeated unbind fails at the check
        // above.
        UserHeadChangeDialog target = this.target;
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            // The trace exit is recorded before throwing so that every i call has a matching o.
            AppMethodBeat.o(54782);
            throw illegalStateException;
        }
        this.target = null;

        target.tvTakePhoto = null;
        target.tvAlbumChoose = null;
        target.tvCancel = null;

        // The listeners capture target, so removing them lets the dialog be released along with
        // these views.
        view2.setOnClickListener(null);
        view2 = null;
        view1.setOnClickListener(null);
        view1 = null;
        view3.setOnClickListener(null);
        view3 = null;
        AppMethodBeat.o(54782);

    }

    private View view2;
    private View view1;
    private View view3;
}
