/*
 * Checks that the sale and playback room controls handle plain taps and drags without failing.
 * Each test builds one control under the AppCompat RoomActivity and feeds it setters, clicks or
 * hand-made MotionEvents. The helpers supply what the tests need: a laid-out RecyclerView's first
 * row, a touch event, a material bean, and a depth-first search for the shown SeekBar. The
 * activity is a field, so JUnit builds a new one for each test method.
 */
package com.dramevel.koo_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.dramevel.koo_common.sl_bottomcontrol.BottomControlView;
import com.dramevel.koo_common.sl_navigation.HierarchyNavigatioinLayout;
import com.dramevel.koo_common.sl_navigation.NavigationBean;
import com.dramevel.koo_common.sl_playcontrol.SLPlayControlView;
import com.dramevel.koo_common.teachmaterials.OnMaterialsItemClickListener;
import com.dramevel.koo_common.teachmaterials.TeachMaterialsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 24 and 26: the sale room's controls take plain taps and drags without failing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomControlsTest {

    /**
     * Reuses LiveRoomViewsTest's RoomActivity for its AppCompat theme; a field initializer runs
     * once per test instance, so each test has its own activity.
     */
    private final Activity activity =
            Robolectric.buildActivity(LiveRoomViewsTest.RoomActivity.class).setup().get();

    @Test
    public void navigationIsClearedWithAnEmptyList() {
        HierarchyNavigatioinLayout navigation = new HierarchyNavigatioinLayout(activity, null);
        // One bean is set first, so the empty list after it has something to clear.
        navigation.setBeans(Arrays.asList(new NavigationBean()));
        navigation.setBeans(new ArrayList<NavigationBean>());
        assertEquals(0, navigation.getBeans().size());
    }

    /**
     * A row view is taken while its item exists, the adapter is cleared, and only then is the
     * stale row clicked. Neither adapter may call the listener after that.
     */
    @Test
    public void aRowTappedRightAfterTheListIsClearedIsIgnored() {
        final List<TeachMaterialsBean> tapped = new ArrayList<>();
        OnMaterialsItemClickListener listener = new OnMaterialsItemClickListener() {
            public void onItemClick(TeachMaterialsBean bean) { tapped.add(bean); }
        };
        com.dramevel.koo_common.teachmaterials.MaterialsAdapter live =
                new com.dramevel.koo_common.teachmaterials.MaterialsAdapter(activity);
        live.setItemClickListener(listener);
        live.addItem(material());
        // The row must be laid out before clearing, or there would be no view to click.
        View liveRow = firstRow(live);
        live.clearItems();
        liveRow.findViewById(R.id.itemRootView).performClick();

        com.dramevel.koo_common.sl_teachmaterials.MaterialsAdapter sale =
                new com.dramevel.koo_common.sl_teachmaterials.MaterialsAdapter(activity);
        sale.setItemClickListener(listener);
        sale.addMaterial(material());
        View saleRow = firstRow(sale);
        sale.clearMaterials();
        saleRow.findViewById(R.id.itemRootView).performClick();

        assertTrue(tapped.isEmpty());
    }

    @Test
    public void aDragThatTurnsSidewaysAfterAChildTookTheTouchSeeks() {
        final List<Integer> seconds = new ArrayList<>();
        // The one listener is shared by both controls, so the count reads 1 after the first drag
        // and 2 after the second.
        ContolerView.SeekListener listener = new ContolerView.SeekListener() {
            public void onSeekSecond(int second) { seconds.add(second); }
            public void onStart() { }
            public void onSeekFinish() { }
        };
        SLPlayControlView control = new SLPlayControlView(activity, null);
        control.setSeekSecondListener(listener);
        // A total of 600 seconds gives the drag a range to map to a seek second.
        control.setTotalTime(600);
        dragSidewaysAfterAChildTookTheTouch(control);
        // The whole drag must give exactly one seek report, not one per move.
        assertEquals(1, seconds.size());

        // The playback room's control takes the same drag.
        ContolerView playbackControl = new ContolerView(activity, null);
        playbackControl.setSeekSecondListener(listener);
        playbackControl.setTotalTime(600);
        dragSidewaysAfterAChildTookTheTouch(playbackControl);
        assertEquals(2, seconds.size());
    }

    /** A child took the down; the first move is more vertical, so the control takes the rest, which turns sideways. */
    private static void dragSidewaysAfterAChildTookTheTouch(ViewGroup control) {
        control.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Returning true here is what hands the rest of the gesture to the control's onTouchEvent.
        assertTrue(control.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 105, 112)));
        control.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 115));
        control.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 260, 115));
        control.onTouchEvent(touch(MotionEvent.ACTION_UP, 260, 115));
    }

    @Test
    public void thePortraitBarReportsWhereItWasDragged() {
        BottomControlView controls = new BottomControlView(activity, null);
        // The bar starts at 100 of 600, so the later read of 420 can only come from the drag.
        controls.setMaxSeek(600);
        controls.setSeekProgress(100);
        // Passing false to switchLayout is taken here as the portrait layout. The value must then
        // be read from whichever SeekBar is visible after the switch.
        controls.switchLayout(false);
        SeekBar shown = visibleSeekBar(controls);
        // setProgress on the shown bar acts as the user's drag; getSeekValue must report that
        // bar's value.
        shown.setProgress(420);
        assertEquals(420, controls.getSeekValue());
    }

    private TeachMaterialsBean material() {
        // The setters chain, so each must return the bean itself.
        return new TeachMaterialsBean().setFileId("1").setFileName("unit1.pdf").setFileSize(1024)
                .setFileUrl("http://127.0.0.1/unit1.pdf");
    }

    /**
     * Puts the adapter in a RecyclerView that fills the content view, then measures it and lays it
     * out at 480x800. Rows exist only after layout, so the first child is the view for position 0.
     */
    private View firstRow(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with no meta keys. Each call makes a new
        // event.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Depth-first search for the first SeekBar whose own visibility is VISIBLE. A view that isn't
     * VISIBLE is skipped together with all its children, so a bar inside a hidden parent is never
     * found. Returns null when no such bar exists.
     */
    private static SeekBar visibleSeekBar(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof SeekBar) return (SeekBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = visibleSeekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
