/*
 * Binds the practise fragment's layout views into the fragment's own fields, wires eight of them
 * to one click handler, and undoes both on unbind. The constructor looks up each id in the source
 * view, checks its class and assigns it straight into the target's fields. The clickable views are
 * also kept in this object's fields so their listeners can be removed later. unbind clears the
 * target's fields first, then detaches those listeners, and works only once per binding. Every
 * method brackets its body with AppMethodBeat.i and AppMethodBeat.o using one id, and in unbind o
 * is called before the throw as well.
 */
package com.ixleria.ielts2019.home.practise;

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
import com.ixleria.ielts2019.view.FlexibleScrollView;
import com.ixleria.ielts2019.view.bannerview.banner_view.BannerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PractiseFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views. It is set by the constructor and reset to null by
     * unbind, which is how a second unbind is detected.
     */
    private PractiseFragment target;

    /**
     * These clickable views are held only so unbind can clear their listeners. The target's fields
     * cannot serve for this, because unbind nulls them before it detaches any listener.
     */
    private View viewIvUserHead;
    private View viewTvUserExamHint;
    private View viewLlTodaySignIn;
    private View viewLlFreeGiftHint;
    private View viewRlOfficialPractiseListen;
    private View viewRlOfficialPractiseRead;
    private View viewRlOfficialPractiseSpoken;
    private View viewRlOfficialPractiseWrite;

    /**
     * Touches views, so it must run on the main thread. Every lookup is required: a missing id, or
     * a view of the wrong class, makes the ButterKnife helper throw with the quoted field
     * description in its message. A layout change that drops or retypes one of these ids therefore
     * fails here at bind time, rather than surfacing later as a null field.
     */
    @UiThread
    public PractiseFragment_ViewBinding(final PractiseFragment target, View source) {
        AppMethodBeat.i(54223);
        this.target = target;

        // Reused for each clickable view. Such a view needs both a field assignment and a
        // listener, so the raw lookup is held here before it is cast.
        View view;
        view =

        Utils.

                findRequiredView(source, R.id.iv_user_head, "field 'ivUserHead' and method 'onViewClicked'");
        // castView only checks the class and casts. The lookup above has already thrown if the id
        // was absent.
        target.ivUserHead =

        Utils.

                castView(view, R.id.iv_user_head, "field 'ivUserHead'", RoundedImageView.class);

        // Stored before the listener is set, so unbind can still reach this exact view after the
        // fragment's field is cleared.
        viewIvUserHead = view;
        view.

                setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        AppMethodBeat.i(54238);
                        target.onViewClicked(clickedView);
                        AppMethodBeat.o(54238);
                    }
                });

        // A view with no click handling is looked up and cast in one call and gets no field in
        // this object.
        target.ivNoBottomBg =

                Utils.

                        findRequiredViewAsType(source, R.id.iv_no_bottom_bg, "field 'ivNoBottomBg'", ImageView.class);

        target.nscvHome =

                Utils.

                        findRequiredViewAsType(source, R.id.nscv_home, "field 'nscvHome'", FlexibleScrollView.class);

        target.iv_top_bg =

                Utils.

                        findRequiredViewAsType(source, R.id.iv_top_bg, "field 'iv_top_bg'", ImageView.class);

        target.ivFrameAnimLine =

                Utils.

                        findRequiredViewAsType(source, R.id.iv_frame_anim_line, "field 'ivFrameAnimLine'", ImageView.class);

        target.ivFrameAnimIcon =

                Utils.

                        findRequiredViewAsType(source, R.id.iv_frame_anim_icon, "field 'ivFrameAnimIcon'", ImageView.class);

        // Second clickable view, with the same four steps as the first: raw lookup, cast into the
        // fragment's field, keep in viewTvUserExamHint, attach the listener.
        view =

                Utils.

                        findRequiredView(source, R.id.tv_user_exam_hint, "field 'tvUserExamHint' and method 'onViewClicked'");
        target.tvUserExamHint =

                Utils.

                        castView(view, R.id.tv_user_exam_hint, "field 'tvUserExamHint'", TextView.class);

        viewTvUserExamHint = view;
        view.

                setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        AppMethodBeat.i(54261);
                        target.onViewClicked(clickedView);
                        AppMethodBeat.o(54261);
                    }
                });

        target.tvUserSingInDay =

                Utils.

                        findRequiredViewAsType(source, R.id.tv_user_sing_in_day, "field 'tvUserSingInDay'", TextView.class);

        target.rlBarSubstitute =

                Utils.

                        findRequiredViewAsType(source, R.id.rl_bar_substitute, "field 'rlBarSubstitute'", RelativeLayout.class);

        target.tvSignInHint =

                Utils.

                        findRequiredViewAsType(source, R.id.tv_sign_in_hint, "field 'tvSignInHint'", TextView.class);

        view =

                Utils.

                        findRequiredView(source, R.id.ll_today_sign_in, "field 'llTodaySignIn' and method 'onViewClicked'");
        target.llTodaySignIn =

                Utils.

                        castView(view, R.id.ll_today_sign_in, "field 'llTodaySignIn'", LinearLayout.class);

        viewLlTodaySignIn = view;
        view.

                setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        AppMethodBeat.i(54239);
                        target.onViewClicked(clickedView);
                        AppMethodBeat.o(54239);
                    }
                });

        view =

                Utils.

                        findRequiredView(source, R.id.ll_free_gift_hint, "field 'llFreeGiftHint' and method 'onViewClicked'");
        target.llFreeGiftHint =

                Utils.

                        castView(view, R.id.ll_free_gift_hint, "field 'llFreeGiftHint'", LinearLayout.class);

        viewLlFreeGiftHint = view;
        view.

                setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        AppMethodBeat.i(54263);
                        target.onViewClicked(clickedView);
                        AppMethodBeat.o(54263);
                    }
                });

        target.tvFreeGiftText =

                Utils.

                        findRequiredViewAsType(source, R.id.tv_free_gift_text, "field 'tvFreeGiftText'", TextView.class);

        // No class is passed, so no type check is made, and the field receives the view as a plain
        // View.
        target.

                shadowTop = Utils.

                findRequiredView(source, R.id.shadowTop, "field 'shadowTop'");

        target.tvOfficialPractiseListenHint =

                Utils.

                        findRequiredViewAsType(source, R.id.tv_official_practise_listen_hint, "field 'tvOfficialPractiseListenHint'", TextView.class);

        // Each of the four official practise rows pairs a hint TextView, bound just before it,
        // with a clickable RelativeLayout. Both ids are required.
        view =

                Utils.

                        findRequiredView(source, R.id.rl_official_practise_listen, "field 'rlOfficialPractiseListen' and method 'onViewClicked'");
        target.rlOfficialPractiseListen =

                Utils.

                        castView(view, R.id.rl_official_practise_listen, "field 'rlOfficialPractiseListen'", RelativeLayout.class);

        viewRlOfficialPractiseListen = view;
        view.

                setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        AppMethodBeat.i(54260);
                        target.onViewClicked(clickedView);
                        AppMethodBeat.o(54260);
                    }
                });

        target.tvOfficialPractiseReadHint =

                Utils.

                        findRequiredViewAsType(source, R.id.tv_official_practise_read_hint, "field 'tvOfficialPractiseReadHint'", TextView.class);

        view =

                Utils.

                        findRequiredView(source, R.id.rl_official_practise_read, "field 'rlOfficialPractiseRead' and method 'onViewClicked'");
        target.rlOfficialPractiseRead =

                Utils.

                        castView(view, R.id.rl_official_practise_read, "field 'rlOfficialPractiseRead'", RelativeLayout.class);

        viewRlOfficialPractiseRead = view;
        view.

                setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        AppMethodBeat.i(54265);
                        target.onViewClicked(clickedView);
                        AppMethodBeat.o(54265);
                    }
                });

        target.tvOfficialPractiseSpokenHint =

                Utils.

                        findRequiredViewAsType(source, R.id.tv_official_practise_spoken_hint, "field 'tvOfficialPractiseSpokenHint'", TextView.class);

        view =

                Utils.

                        findRequiredView(source, R.id.rl_official_practise_spoken, "field 'rlOfficialPractiseSpoken' and method 'onViewClicked'");
        target.rlOfficialPractiseSpoken =

                Utils.

                        castView(view, R.id.rl_official_practise_spoken, "field 'rlOfficialPractiseSpoken'", RelativeLayout.class);

        viewRlOfficialPractiseSpoken = view;
        view.

                setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        AppMethodBeat.i(54259);
                        target.onViewClicked(clickedView);
                        AppMethodBeat.o(54259);
                    }
                });

        target.tvOfficialPractiseWriteHint =

                Utils.

                        findRequiredViewAsType(source, R.id.tv_official_practise_write_hint, "field 'tvOfficialPractiseWriteHint'", TextView.class);

        view =

                Utils.

                        findRequiredView(source, R.id.rl_official_practise_write, "field 'rlOfficialPractiseWrite' and method 'onViewClicked'");
        target.rlOfficialPractiseWrite =

                Utils.

                        castView(view, R.id.rl_official_practise_write, "field 'rlOfficialPractiseWrite'", RelativeLayout.class);

        viewRlOfficialPractiseWrite = view;
        view.

                setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        AppMethodBeat.i(54222);
                        target.onViewClicked(clickedView);
                        AppMethodBeat.o(54222);
                    }
                });

        target.bannerHomeFreeClass =

                Utils.

                        findRequiredViewAsType(source, R.id.banner_Home_free_class, "field 'bannerHomeFreeClass'", BannerView.class);

        target.llHomeFreeClass =

                Utils.

                        findRequiredViewAsType(source, R.id.ll_home_free_class, "field 'llHomeFreeClass'", LinearLayout.class);

        target.rclHomeTrainingCamp =

                Utils.

                        findRequiredViewAsType(source, R.id.rcl_home_training_camp, "field 'rclHomeTrainingCamp'", RecyclerView.class);

        target.llHomeTrainingCamp =

                Utils.

                        findRequiredViewAsType(source, R.id.ll_home_training_camp, "field 'llHomeTrainingCamp'", LinearLayout.class);

        target.rlRefreshUI =

                Utils.

                        findRequiredViewAsType(source, R.id.rl_refresh_ui, "field 'rlRefreshUI'", RelativeLayout.class);

        // The field name differs from the id: the fragment's topBg is the view with id
        // rl_top_userinfo_card.
        target.topBg =

                Utils.

                        findRequiredViewAsType(source, R.id.rl_top_userinfo_card, "field 'topBg'", RelativeLayout.class);

        AppMethodBeat.o(54223);
    }

    /**
     * Subclasses that override this must call it. It nulls every field the constructor set on the
     * fragment, so those views can be released once the fragment's view hierarchy is gone. It then
     * detaches the eight click listeners, each of which captures the fragment.
     */
    @Override
    @CallSuper

    public void unbind() {
        AppMethodBeat.i(54224);
        // Read into a local so the field can be cleared before the rest of the work, which uses
        // this copy.
        PractiseFragment target = this.target;
        // A second call finds null here and throws. o is called before the throw so the trace pair
        // opened above is closed.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(54224);
            throw illegalStateException;
        }
        // Cleared before anything else, so that even if a later step throws, a repeat call still
        // reports the bindings as cleared.
        this.target = null;
        // Uses the local copy, because this.target is already null.
        target.

                ivUserHead = null;

                target.

                        ivNoBottomBg = null;

                target.

                        nscvHome = null;

                target.

                        iv_top_bg = null;

                target.

                        ivFrameAnimLine = null;

                target.

                        ivFrameAnimIcon = null;

                target.

                        tvUserExamHint = null;

                target.

                        tvUserSingInDay = null;

                target.

                        rlBarSubstitute = null;

                target.

                        tvSignInHint = null;

                target.

                        llTodaySignIn = null;

                target.

                        llFreeGiftHint = null;

                target.

                        tvFreeGiftText = null;

                target.

                        shadowTop = null;

                target.

                        tvOfficialPractiseListenHint = null;

                target.

                        rlOfficialPractiseListen = null;

                target.

                        tvOfficialPractiseReadHint = null;

                target.

                        rlOfficialPractiseRead = null;

                target.

                        tvOfficialPractiseSpokenHint = null;

                target.

                        rlOfficialPractiseSpoken = null;

                target.

                        tvOfficialPractiseWriteHint = null;

                target.

                        rlOfficialPractiseWrite = null;

                target.

                        bannerHomeFreeClass = null;

                target.

                        llHomeFreeClass = null;

                target.

                        rclHomeTrainingCamp = null;

                target.

                        llHomeTrainingCamp = null;

                target.

                        rlRefreshUI = null;

                target.

                        topBg = null;


        // These fields still hold the views, because only the fragment's fields were cleared
        // above. Removing each listener drops the view's reference to that listener and, through
        // it, to the fragment.
        viewIvUserHead.

                setOnClickListener(null);

        viewIvUserHead = null;
        viewTvUserExamHint.

                setOnClickListener(null);

        viewTvUserExamHint = null;
        viewLlTodaySignIn.

                setOnClickListener(null);

        viewLlTodaySignIn = null;
        viewLlFreeGiftHint.

                setOnClickListener(null);

        viewLlFreeGiftHint = null;
        viewRlOfficialPractiseListen.

                setOnClickListener(null);

        viewRlOfficialPractiseListen = null;
        viewRlOfficialPractiseRead.

                setOnClickListener(null);

        viewRlOfficialPractiseRead = null;
        viewRlOfficialPractiseSpoken.

                setOnClickListener(null);

        viewRlOfficialPractiseSpoken = null;
        viewRlOfficialPractiseWrite.

                setOnClickListener(null);

        // After this, every view field is null. The null check at the top keeps any call from
        // reaching these lines twice.
        viewRlOfficialPractiseWrite = null;
        AppMethodBeat.o(54224);
    }
}
