/*
 * Wraps a ViewPager and a timer runnable that advances one page and reschedules itself. setAdapter
 * registers an observer so that every data change runs onDataChanged. That method moves the pager
 * to the middle, updates the indicator and restarts the timer. schedule posts the timer only while
 * attached. Touches pause it until release, and a page listener maps the page position to the real
 * item for the indicator. setMoveSpeed swaps the pager's private Scroller through reflection.
 */
package com.ixleria.ielts2019.view.bannerview.banner_view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ixleria.ielts2019.view.bannerview.banner_view.indicator.ImageIndicator;

import java.lang.reflect.Field;

/**
 * A carousel: a ViewPager of the adapter's pages that turns to the next page every few seconds
 * while shown and not touched, with an optional dot indicator over it.
 */
public class BannerView extends RelativeLayout {
    private static final long INTERVAL = 4000;
    private static final int BASE_DURATION = 600;

    private final ViewPager viewPager;
    private BannerAdapter<?> adapter;
    private ImageIndicator indicator;
    /**
     * It reschedules even with one item, so turning starts on its own once more data arrives.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 item there is nothing to turn to.
            if (adapter != null && adapter.getRealCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            schedule();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null && adapter != null && adapter.getRealCount() > 0) {
                    indicator.setSelected(position % adapter.getRealCount());
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(BannerAdapter<?> bannerAdapter) {
        adapter = bannerAdapter;
        viewPager.setAdapter(bannerAdapter);
        // Later setDatas calls notify this observer, so the position, indicator and timer follow
        // the new data.
        bannerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                onDataChanged();
            }
        });
        onDataChanged();
    }

    private void onDataChanged() {
        int count = adapter.getRealCount();
        // Starts mid-way so the first page can also be swiped back round to the last.
        if (count > 1 && viewPager.getCurrentItem() < count) {
            // Example: 3 items with the pager near the start jump to 3 * 5000 = 15000, which is
            // item 0. Once the pager is mid-way, later changes leave its position alone.
            viewPager.setCurrentItem(count * (BannerAdapter.LOOP_COUNT / 2), false);
        }
        if (indicator != null) {
            indicator.setCount(count);
            if (count > 0) {
                // The count > 0 check keeps an empty list out of the modulo.
                indicator.setSelected(viewPager.getCurrentItem() % count);
            }
        }
        schedule();
    }

    /** Scales the page turn's duration: 2 makes it twice as slow. */
    public void setMoveSpeed(float speed) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // Example: speed 2 gives 1200 ms and 0.5 gives 300 ms.
            final int duration = (int) (BASE_DURATION * speed);
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // The duration the pager computes is ignored, so every scroll uses the fixed
                    // one, including automatic turns and the settle after a swipe.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            // If reflection fails, the pager keeps its own scroller and speed.
            e.printStackTrace();
        }
    }

    public void addIndicator(ImageIndicator imageIndicator) {
        if (indicator != null) {
            removeView(indicator);
        }
        indicator = imageIndicator;
        // Any earlier indicator has already been removed. With an adapter set, onDataChanged gives
        // the new one its count and selection right away.
        addView(imageIndicator, imageIndicator.createLayoutParams());
        if (adapter != null) {
            onDataChanged();
        }
    }

    private void schedule() {
        // Removing first keeps at most one turn pending. Nothing is posted while detached, and
        // onAttachedToWindow posts again.
        removeCallbacks(turnPage);
        if (isAttachedToWindow()) {
            postDelayed(turnPage, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // No turn fires while detached.
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A finger down cancels the pending turn so the page does not move under the finger.
            // Up or cancel starts a full new 4000 ms wait.
            removeCallbacks(turnPage);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }
}
