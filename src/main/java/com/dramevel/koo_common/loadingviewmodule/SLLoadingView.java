/*
 * Shows a looping frame-animation loading image and can change its own visibility after a delay. A
 * CountDownTimer carries each delayed change. The overridden setVisibility cancels and clears that
 * timer, so any direct visibility change, including the one made in onFinish, drops a pending
 * delayed change, and at most one change is ever pending.
 */
package com.dramevel.koo_common.loadingviewmodule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;

/**
 * 带计时器的加载框
 */
public class SLLoadingView extends RelativeLayout {

    private ImageView loadingImage;
    private AnimationDrawable frameAnimation;
    private CountDownTimer timer;


    public SLLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SLLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_loading, this);
        setBackgroundColor(Color.TRANSPARENT);
        loadingImage = findViewById(R.id.loading_iv);
        startAnimation();
    }


    private void startAnimation() {
        loadingImage.setBackgroundResource(R.drawable.animlist_loading);
        // The drawable is read back from the background just set, and the animation starts only if
        // it is non-null.
        frameAnimation = (AnimationDrawable) loadingImage.getBackground();
        if (frameAnimation != null)
        {
            frameAnimation.start();
        }
    }



    @Override
    public void setVisibility(int visibility)
    {
        // Cancelling here lets an explicit call override a scheduled one; onFinish also passes
        // through here, which clears the timer field.
        cancelTimer();
        super.setVisibility(visibility);
    }



    public void setVisibilityDelayed(final int visibility, long delayMs)
    {
        // GONE applies at once; any other value waits delayMs. For example, VISIBLE with 3000
        // shows the view three seconds later unless setVisibility runs first.
        if (visibility == GONE)
        {
            cancelTimer();
            this.setVisibility(GONE);
        }
        else
        {
            scheduleVisibility(visibility,delayMs);
        }
    }

    private void scheduleVisibility(final int visibility, long durationMs)
    {
        cancelTimer();
        // Any previous timer is cancelled and dropped, so each call builds a new timer with its
        // own visibility and duration.
        if (timer == null)
        {
            // The 1000 ms tick interval has no effect because onTick is empty; only onFinish,
            // after durationMs, applies the visibility.
            timer = new CountDownTimer(durationMs, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    SLLoadingView.this.setVisibility(visibility);
                }
            };
        }
        timer.start();
    }

    private void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }
}
