/*
 * Shows a guide image when full-screen mode is entered while CacheData's first-guide check is
 * true. The image is hidden on a tap, after five seconds, or when setFullScreen is called with
 * false. Visibility is driven by setFullScreen together with that CacheData flag, and a Handler
 * posts the timed hide.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.cache.CacheData;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * @Description 第一屏引导页
 */

public class GuidePageView extends BaseLayout {

    private AppCompatImageView guideImageView;

    public GuidePageView(Context context) {
        super(context);
    }

    public GuidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuidePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(33251);
        guideImageView = bindViewId(R.id.iv_guidepage);
        Glide.with(getContext())
                .load(R.drawable.guidepage)
                .dontAnimate().into(guideImageView);
        guideImageView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(33246);
                VdsAgent.onClick(this, v);
                // A tap hides the view and calls setGuidPageFlag, the same call the
                // non-full-screen branch makes.
                setVisibility(GONE);
                CacheData.getInstance().setGuidPageFlag();
                AppMethodBeat.o(33246);
            }
        });
        AppMethodBeat.o(33251);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_guidepage;
    }

    public void setFullScreen(boolean fullScreen) {
        AppMethodBeat.i(33252);
        if (CacheData.getInstance().isFirstGuidPageFlag()
                && fullScreen) {
            setVisibility(VISIBLE);
            // Each call with true posts another delayed hide; the else branch removes every
            // pending one.
            closeDelayed(5000);
        } else {
            // The timed hide only changes visibility and does not call setGuidPageFlag; that call
            // happens only here or on a tap.
            handler.removeCallbacks(dismissRunnable);
            CacheData.getInstance().setGuidPageFlag();
            setVisibility(GONE);
        }
        AppMethodBeat.o(33252);
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the view, so the view must be
     * built on a thread with a Looper, normally the UI thread.
     */
    private Handler handler = new Handler();

    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(33247);
            setVisibility(GONE);
            AppMethodBeat.o(33247);
        }
    };

    private void closeDelayed(long delay) {
        AppMethodBeat.i(33253);
        handler.postDelayed(dismissRunnable, delay);
        AppMethodBeat.o(33253);
    }
}
