/*
 * Drives an XRecyclerView inside a Robolectric activity with a plain three-row text adapter and
 * checks its pull-to-refresh behaviour. setUp builds the list, installs the adapter and a loading
 * listener that counts onRefresh calls in refreshes, then runs the main looper so the first layout
 * has happened before any test looks at rows. drag feeds a synthetic down, move and up gesture
 * straight to onTouchEvent. The tests then compare the counter, isRefreshing and the header height
 * after long and short pulls and after refreshComplete.
 */
package com.ixleria.ielts2019.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.ielts2019.view.recyclerview.HideItemAnimator;
import com.ixleria.ielts2019.view.recyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The course list: pull down to reload, and rows keep their places behind the refresh header. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class RefreshListTest {
    /**
     * Mutable, and read by the adapter on every bind and count, so adding to it and then notifying
     * changes what the list shows.
     */
    private final List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c"));
    private XRecyclerView list;
    /**
     * Counts onRefresh calls; JUnit makes a new instance per test, so it starts at zero each time.
     */
    private int refreshes;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window that can
        // hold the list.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XRecyclerView(activity);
        // A fixed height of 800 px gives layout a bounded area in which to place the rows and the
        // header.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        list.setLayoutManager(new TryCatchLayoutManager(activity));
        // Load-more is switched off, so the tests deal only with the refresh side of the list.
        list.setLoadingMoreEnabled(false);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row is a bare TextView, so a test can read the bound text straight from
                // itemView.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        list.setItemAnimator(new HideItemAnimator());
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Runs queued main-thread work, such as the pending layout pass, so view holders exist
        // when a test looks them up.
        ShadowLooper.idleMainLooper();
    }

    private void drag(float distance) {
        // All three events share the down time t, so they read as one gesture; the move and up
        // come 10 and 20 ms later.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The move shifts y by distance from the down point at (100, 100): a 400 pull ends at y
        // 500, a 20 pull at y 120.
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100 + distance, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
        // Lets any work the list posted to the main looper in answer to the gesture run before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pullPastHeaderRefreshesUntilComplete() {
        // Row i of the caller's list sits at adapter position i + 1, under the header.
        assertEquals(rows.size() + 1, list.getAdapter().getItemCount());
        // Adapter position 2 minus the header at position 0 gives caller row 1, which holds "b".
        TextView second = (TextView) list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("b", second.getText().toString());

        drag(400);
        assertEquals(1, refreshes);
        assertTrue(list.isRefreshing());
        // The header stays open while the refresh is running.
        assertTrue(list.getRefreshHeaderHeight() > 0);

        // A pull during the refresh starts no second one.
        drag(400);
        assertEquals(1, refreshes);

        // New data arrives while refreshing; afterwards the count is 4 rows plus 1 header, so 5.
        rows.add("d");
        list.getAdapter().notifyDataSetChanged();
        list.refreshComplete();
        assertFalse(list.isRefreshing());
        assertEquals(0, list.getRefreshHeaderHeight());
        assertEquals(rows.size() + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void shortPullSpringsBackWithoutRefresh() {
        // A 20 px pull starts no refresh, and the header returns to zero height.
        drag(20);
        assertEquals(0, refreshes);
        assertEquals(0, list.getRefreshHeaderHeight());
    }
}
