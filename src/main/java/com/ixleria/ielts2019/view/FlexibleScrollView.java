/*
 * Turns downward finger movement into a pull value, but only while the view is scrolled to the top
 * and not refreshing. setPull is the single place the pull reaches the views: it moves the header,
 * stretches the secondary header and shows the refresh view. On release, a pull of at least
 * refreshDistance switches to refreshing, holds the pull at that distance and starts the refresh
 * animation. stopRefresh clears the state and snaps everything back. Scroll positions are
 * forwarded separately from onScrollChanged.
 */
package com.ixleria.ielts2019.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scroll view whose top can be pulled down: the header and refresh views follow the pull and
 * the secondary header (a background) stretches with it. Letting go past the refresh distance
 * shows the refresh view and calls startRefreshAnimation until stopRefresh; a shorter pull springs
 * back. Each scroll is reported to the OnScrollListener.
 */
public class FlexibleScrollView extends NestedScrollView {
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface OnRefreshAnimationListener {
        void startRefreshAnimation();

        void stopRefreshAnimation();
    }

    /**
     * Finger movement is halved: a 100 px drag gives 50 px of pull.
     */
    private static final float DRAG_RATE = 2f;

    private View headerView;
    private View secondaryHeaderView;
    private View refreshView;
    private OnScrollListener scrollListener;
    private OnRefreshAnimationListener refreshListener;
    /**
     * 60 dp in pixels, e.g. 180 px at density 3.
     */
    private final int refreshDistance;
    private float pull;
    /**
     * -1 means no gesture is being tracked; it is reset on up and cancel.
     */
    private float lastY = -1;
    private boolean refreshing;

    public FlexibleScrollView(Context context) {
        this(context, null);
    }

    public FlexibleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnRefreshAnimationListener(OnRefreshAnimationListener listener) {
        refreshListener = listener;
    }

    public void setHeaderView(View view) {
        headerView = view;
    }

    public void setSecondaryHeaderView(View view) {
        secondaryHeaderView = view;
    }

    public void setRefreshView(View view) {
        refreshView = view;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void stopRefresh() {
        refreshing = false;
        // Clearing refreshing before setPull(0) lets setPull hide the refresh view.
        setPull(0);
        if (refreshListener != null) {
            refreshListener.stopRefreshAnimation();
        }
    }

    private void setPull(float value) {
        // Pushing back up past the start stops at 0 rather than lifting the header above its
        // place.
        pull = Math.max(0, value);
        if (headerView != null) {
            headerView.setTranslationY(pull);
        }
        if (secondaryHeaderView != null && secondaryHeaderView.getHeight() > 0) {
            secondaryHeaderView.setPivotY(0);
            // A top pivot stretches the view downward only. The scale adds the pull to its height:
            // height 200 with pull 50 gives 1.25, so its bottom moves 50 px in step with the
            // header.
            secondaryHeaderView.setScaleY(1 + pull / secondaryHeaderView.getHeight());
        }
        if (refreshView != null) {
            // The refresh view shows while pulled or while refreshing, including when refreshing
            // holds the pull at refreshDistance.
            refreshView.setVisibility(pull > 0 || refreshing ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no down was recorded, the first move only starts tracking, with a delta of 0.
                if (lastY == -1) {
                    lastY = ev.getY();
                }
                float delta = (ev.getY() - lastY) / DRAG_RATE;
                lastY = ev.getY();
                // Once a pull has started, upward movement also goes to the pull so it can shrink.
                // Returning true keeps these moves from scrolling the content.
                if (!refreshing && getScrollY() == 0 && (delta > 0 || pull > 0)) {
                    setPull(pull + delta);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && pull > 0) {
                    // With density 3, a release at pull 200 reaches the 180 px threshold, so
                    // refreshing starts with the pull snapped to 180. A release at 120 springs
                    // back to 0.
                    if (pull >= refreshDistance) {
                        refreshing = true;
                        setPull(refreshDistance);
                        if (refreshListener != null) {
                            refreshListener.startRefreshAnimation();
                        }
                    } else {
                        setPull(0);
                    }
                    // The release that ends a pull is consumed, so the scroll view does not act on
                    // it.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
