/*
 * Shows a three-dot loading indicator that hides one dot at a time and steps every 180 ms. The
 * constructors inflate the layout and start the loop. stepRunnable then reposts itself on the
 * view's handler, so the loop keeps running until onDetachedFromWindow removes it.
 * onAttachedToWindow clears any pending step before posting a fresh one, which keeps at most one
 * chain queued.
 */
package com.dramevel.koo_common.loadingviewmodule;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;

public class LoadingPointView extends RelativeLayout {

    public LoadingPointView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private ImageView rightDot, centerDot, leftDot;

    private Handler handler = new Handler();

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.loadingview_point, this);
        centerDot = findViewById(R.id.centerbot_s);
        leftDot = findViewById(R.id.leftbot_s);
        rightDot = findViewById(R.id.rightbot_s);

        // Phase one is drawn now with step at 1, so the first tick moves to phase two.
        showPhaseOne();
        handler.postDelayed(stepRunnable, intervalMs);
    }

    private void showPhaseOne() {
        leftDot.setVisibility(INVISIBLE);
        centerDot.setVisibility(VISIBLE);
        rightDot.setVisibility(VISIBLE);
    }

    private void showPhaseTwo() {
        leftDot.setVisibility(VISIBLE);
        centerDot.setVisibility(INVISIBLE);
        rightDot.setVisibility(VISIBLE);
    }

    private void showPhaseThree() {
        leftDot.setVisibility(VISIBLE);
        centerDot.setVisibility(VISIBLE);
        rightDot.setVisibility(INVISIBLE);
    }

    /**
     * Counts 1 to 3; after phase three it is reset to 0, so the next increment returns to 1 and
     * the phases run two, three, one, two and so on.
     */
    private int step = 1;

    private int intervalMs = 180;

    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            LoadingPointView.this.setVisibility(VISIBLE);
        }
    };

    // Cycles through the three dot phases and reschedules itself
    Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            step++;
            if (step == 1) {
                showPhaseOne();
            } else if (step == 2) {
                showPhaseTwo();
            } else if (step == 3) {
                showPhaseThree();
            }
            if (step >= 3) {
                step = 0;
            }
            handler.postDelayed(stepRunnable, intervalMs);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first stops the post from initView and this one from running as two loops,
        // which would step the dots twice as fast.
        handler.removeCallbacks(stepRunnable);
        handler.postDelayed(stepRunnable, intervalMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(stepRunnable);
        handler.removeCallbacks(showRunnable);
        super.onDetachedFromWindow();
    }
}
