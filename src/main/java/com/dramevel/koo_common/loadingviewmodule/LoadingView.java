/*
 * Hosts one of two loading indicators, the dot view by default or the rotating view, and controls
 * its own visibility. Both child views are built once in initViews and swapped by setViewType. A
 * handler posts showRunnable after a delay, and setAutoHide and hideNow remove that post so it
 * cannot change visibility later.
 */
package com.dramevel.koo_common.loadingviewmodule;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class LoadingView extends RelativeLayout {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private Handler handler = new Handler();

    private LoadingPointView pointView;
    private LoadingRotateView rotateView;

    /**
     * Shared by both children, so every addView reuses the same WRAP_CONTENT parameters.
     */
    private LayoutParams layoutParams;

    private void initViews(Context context) {
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointView = new LoadingPointView(context);
        rotateView = new LoadingRotateView(context);
        addView(pointView, layoutParams);
    }

    /**
     * 动画类型：0为点状形式；1为旋转形式
     */
    public void setViewType(int viewType) {
        // Any value other than 0 or 1 leaves the current child in place.
        if (viewType == 0) {
            removeAllViews();
            // A view can have only one parent, so it is detached from any other parent before
            // addView, which would otherwise throw.
            if (pointView.getParent() != null) {
                ((ViewGroup) pointView.getParent()).removeView(pointView);
            }
            addView(pointView, layoutParams);
        } else if (viewType == 1) {
            removeAllViews();
            if (rotateView.getParent() != null) {
                ((ViewGroup) rotateView.getParent()).removeView(rotateView);
            }
            addView(rotateView, layoutParams);
        }
    }

    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            LoadingView.this.setVisibility(VISIBLE);
        }
    };

    /**
     * Each call queues another post of showRunnable, which sets the view VISIBLE after hideDelay
     * ms; removeCallbacks later drops every queued copy.
     */
    public void scheduleHide(long hideDelay) {
        handler.postDelayed(showRunnable, hideDelay);
    }

    public void scheduleHideDefault() {
        scheduleHide(2000);
    }

    public void setAutoHide(boolean autoHide) {
        if (autoHide) {
            scheduleHide(2000);
        } else {
            handler.removeCallbacks(showRunnable);
            this.setVisibility(VISIBLE);
        }
    }

    public void hideNow() {
        this.setVisibility(GONE);
        handler.removeCallbacks(showRunnable);
    }

}
