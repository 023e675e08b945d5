/*
 * Snaps a horizontal LinearLayoutManager list so one item lines up with the start padding after a
 * scroll or fling. findSnapView picks the first visible item if its end edge lies at least half
 * its width into the list, else the next one. It returns null once the last item is fully visible,
 * so the end of the list is never pulled back. findTargetSnapPosition turns fling velocity into a
 * number of items, capped at how many fit on screen, and the scroller from createSnapScroller
 * moves there at a fixed speed per inch.
 */
package com.ixleria.ielts2019.home.my.mycourse.serviceview;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.DisplayMetrics;
import android.view.View;

public class ServiceSnapHelper extends SnapHelper {
    /**
     * Time to scroll one inch; divided by densityDpi, so at 480 dpi each pixel takes about 0.083
     * ms.
     */
    private static final float MILLISECONDS_PER_INCH = 40f;
    /**
     * Kept from attachToRecyclerView because the scroller needs its context and its current layout
     * manager.
     */
    private RecyclerView recyclerView;
    /**
     * Created lazily from the first layout manager seen and never rebuilt, so it is always
     * horizontal and bound to that manager.
     */
    private OrientationHelper orientationHelper;

    public ServiceSnapHelper() {

    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        // Only the horizontal axis is snapped; out[1] stays 0 because new Java arrays are
        // zero-filled.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = calculateDistanceToStart(targetView, getOrientationHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        return out;
    }

    /**
     * Calculates the distance to the final snap position, when the view corresponding to the snap
     * position is at the start of the layout manager.
     *
     * @param targetView target view to calculate the distance to
     * @param helper     OrientationHelper of the given view - caller can reuse this for performance
     * @return the required scroll to move the view to the start position.
     */
    private int calculateDistanceToStart(View targetView, OrientationHelper helper) {
        // Positive when the view starts after the padded start; for example, a decorated start of
        // 120 with 16 px padding gives 104, a forward scroll that brings the view to the start.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    @Override
    @Nullable
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // Without a ScrollVectorProvider no snap scroller is created.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {

                // Measures against the RecyclerView's current layout manager rather than the one
                // passed when this scroller was created.
                int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];

                // The larger axis sets the duration; a zero time means no distance, so the action
                // is left unchanged.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
    }


    /**
     * 根据速度和布局管理器确定滑动的目标位置
     *
     * @param layoutManager 布局管理器
     * @param velocityX     水平速度
     * @param velocityY     垂直速度
     * @return the final snap position of the layout manager. If there is no snap position (for
     * instance, it is an empty adapter) {@code RecyclerView.NO_POSITION} is returned.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX,
                                      int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        // Each NO_POSITION return tells SnapHelper there is no fling target, so the list flings
        // normally and snaps once it settles.
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        // findSnapView is null once the last item is fully visible, so flings near the end get no
        // target.
        final View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        final int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // get the final vector
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            return RecyclerView.NO_POSITION;
        }

        int deltaJump;

        // deltaThreshold is how many whole items fit across the list; for example, a 1080 px width
        // with 300 px items gives 3, so one fling moves at most three items either way.
        final int viewSize = layoutManager.getWidth();
        final int vs = getOrientationHelper(layoutManager).getDecoratedMeasurement(currentView);
        final int deltaThreshold = viewSize / vs;

        if (layoutManager.canScrollHorizontally()) {
            // Velocity becomes a fling distance, which is divided by the average item width and
            // rounded toward zero.
            deltaJump = calculateItemsToScroll(layoutManager, getOrientationHelper(layoutManager), velocityX, 0);
            if (deltaJump > deltaThreshold) {
                deltaJump = deltaThreshold;
            }
            if (deltaJump < -deltaThreshold) {
                deltaJump = -deltaThreshold;
            }
            if (vectorForEnd.x < 0) {
                deltaJump = -deltaJump;
            }
        } else {
            deltaJump = 0;
        }

        // A fling too weak to cover one whole item gets no target.
        if (deltaJump == 0) {
            return RecyclerView.NO_POSITION;
        }

        // Clamped to the valid index range; for example, current 8 plus a jump of 3 with 10 items
        // gives 11, which is lowered to 9.
        int targetPos = currentPosition + deltaJump;
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1;
        }
        return targetPos;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return findSnapViewFor(layoutManager, getOrientationHelper(layoutManager));
    }


    private View findSnapViewFor(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);

            // No visible item means nothing to snap to.
            final int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                return null;
            }
            // Once the last item is fully visible no snap view is returned, so the list can rest
            // with its end aligned rather than pulling an item to the start.
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                return null;
            }

            View leftView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // For example, a 300 px item ending at 160 stays as the snap view, while one ending at
            // 140 yields the next item; that next view can be null if it has not been laid out.
            if (helper.getDecoratedEnd(leftView) >=
                    helper.getDecoratedMeasurement(leftView) / 2 && helper.getDecoratedEnd(leftView) > 0) {
                return leftView;
            } else {
                return layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
            }
        }
        return null;
    }

    private int calculateItemsToScroll(RecyclerView.LayoutManager layoutManager, OrientationHelper helper, int velocityX, int velocityY) {
        final int[] distances = calculateScrollDistance(velocityX, velocityY);
        final float averageItemSize = estimateAverageItemSize(layoutManager, helper);
        // Guards the division below; zero or negative estimates scroll no items.
        if (averageItemSize <= 0) return 0;
        // Rounds toward zero in both directions; for example, 950 px over 300 px items gives 3,
        // and -950 gives -3.
        final int target = distances[0] > 0
                ? (int) Math.floor(distances[0] / averageItemSize)
                : (int) Math.ceil(distances[0] / averageItemSize);
        return target;
    }

    private float estimateAverageItemSize(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        // Returns 1 when nothing can be measured, which turns any fling distance into that many
        // items, later capped by deltaThreshold.
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return 1f;
        }
        View minPosView = null;
        View maxPosView = null;
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;

        // Tracks the children with the lowest and highest adapter positions, skipping those
        // without one, because child order need not match position order.
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int pos = layoutManager.getPosition(child);
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            if (pos < minPos) {
                minPos = pos;
                minPosView = child;
            }
            if (pos > maxPos) {
                maxPos = pos;
                maxPosView = child;
            }
        }
        if (minPosView == null || maxPosView == null) {
            return 1f;
        }
        final int start = Math.min(helper.getDecoratedStart(minPosView), helper.getDecoratedStart(maxPosView));
        final int end = Math.max(helper.getDecoratedEnd(minPosView), helper.getDecoratedEnd((maxPosView)));
        final int distance = end - start;
        if (distance == 0) {
            return 1f;
        }
        // Span of the two extreme children divided by the positions they cover; for example, items
        // 2 to 5 spanning x = -100 to 1100 give 1200 / 4 = 300 px.
        return 1f * distance / ((maxPos - minPos) + 1);
    }


    private OrientationHelper getOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return orientationHelper;
    }
}
