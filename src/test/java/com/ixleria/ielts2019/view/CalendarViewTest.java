/*
 * Sets up the week-mode calendar as the live calendar screen uses it: a MonthPager in a bare
 * Activity, fed by a CalendarViewAdapter with Sunday-first weeks and CellView days. Tests check
 * which week a page shows, that a tapped day reaches both the OnSelectDateListener and the
 * adapter, and that paging and notifyDataChanged move by whole weeks. setUp builds everything
 * fresh for each test; selected collects every date the listener reports, and cell maps a pager
 * position to one of the adapter's reused page views.
 */
package com.ixleria.ielts2019.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.calendar.Utils;
import com.ixleria.ielts2019.view.calendar.component.CalendarAttr;
import com.ixleria.ielts2019.view.calendar.component.CalendarViewAdapter;
import com.ixleria.ielts2019.view.calendar.component.State;
import com.ixleria.ielts2019.view.calendar.interf.IDayRenderer;
import com.ixleria.ielts2019.view.calendar.interf.OnSelectDateListener;
import com.ixleria.ielts2019.view.calendar.model.CalendarDate;
import com.ixleria.ielts2019.view.calendar.view.Calendar;
import com.ixleria.ielts2019.view.calendar.view.DayView;
import com.ixleria.ielts2019.view.calendar.view.MonthPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The week calendar as the live calendar screen sets it up. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class CalendarViewTest {
    /**
     * A day cell that writes its date's text into the layout's date view, so tests can read it.
     */
    static class CellView extends DayView {
        CellView(Context context) {
            super(context, R.layout.live_calendar_custom_day);
        }

        @Override
        public void refreshContent() {
            ((TextView) findViewById(R.id.date)).setText(day.getDate().toString());
            // The text is set before super.refreshContent, so whatever the base class does
            // afterwards sees the new text in place.
            super.refreshContent();
        }

        @Override
        public IDayRenderer copy() {
            // copy gives a new cell on the same context, so each day can get its own view.
            return new CellView(context);
        }
    }

    /**
     * Filled by the listener, in the order days are selected.
     */
    private final List<CalendarDate> selected = new ArrayList<>();
    private MonthPager pager;
    private CalendarViewAdapter adapter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new MonthPager(activity);
        activity.setContentView(pager);
        // The pager height is 270 dp converted to pixels.
        pager.setViewHeight(Utils.dpi2px(activity, 270));
        // Only date selection is recorded; month-change offsets are ignored.
        adapter = new CalendarViewAdapter(activity, new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                selected.add(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
            }
        }, CalendarAttr.WeekArrayType.Sunday, new CellView(activity), CalendarAttr.CalendarType.WEEK);
        pager.setAdapter(adapter);
        // The pager starts on CURRENT_DAY_INDEX, the page that holds today's week, and idling then
        // lays it out.
        pager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        ShadowLooper.idleMainLooper();
    }

    private DayView cell(int position, int index) {
        // The adapter reuses a fixed set of page views, so a position is taken modulo their count;
        // the test below uses 3.
        Calendar page = adapter.getPagers().get(position % adapter.getPagers().size());
        // A page's first child holds the seven day cells, so index 0 to 6 is the day column.
        return (DayView) ((ViewGroup) page.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void showsTodaysWeekFromSundayAndSelectsTappedDay() {
        CalendarDate today = new CalendarDate();
        assertEquals(today, adapter.loadSelectedDate());
        java.util.Calendar sunday = today.toCalendar();
        // Traced: for a Wednesday, DAY_OF_WEEK is 4, and adding 1 − 4 = −3 days gives that week's
        // Sunday.
        sunday.add(java.util.Calendar.DAY_OF_MONTH, 1 - sunday.get(java.util.Calendar.DAY_OF_WEEK));
        CalendarDate first = cell(MonthPager.CURRENT_DAY_INDEX, 0).getDay().getDate();
        // Calendar months count from 0, hence the + 1.
        assertEquals(new CalendarDate(sunday.get(java.util.Calendar.YEAR), sunday.get(java.util.Calendar.MONTH) + 1,
                sunday.get(java.util.Calendar.DAY_OF_MONTH)), first);
        // Keys are "yyyy-MM-dd", the text DateUtils.formatDate gives the lesson times.
        assertTrue(first.toString().matches("\\d{4}-\\d{2}-\\d{2}"));

        // With Sunday-first weeks, index 6 is Saturday.
        DayView saturday = cell(MonthPager.CURRENT_DAY_INDEX, 6);
        saturday.performClick();
        assertEquals(saturday.getDay().getDate(), selected.get(0));
        assertEquals(saturday.getDay().getDate(), adapter.loadSelectedDate());
        State state = cell(MonthPager.CURRENT_DAY_INDEX, 6).getDay().getState();
        // Saturday can fall in another month than the seed date, so any of the three selected
        // states is accepted.
        assertTrue(state == State.SELECT || state == State.SELECT_NEXT_MONTH || state == State.SELECT_PAST_MONTH);
    }

    @Test
    public void pagingAndJumpingMoveByWholeWeeks() {
        CalendarDate today = new CalendarDate();
        pager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX + 1);
        ShadowLooper.idleMainLooper();
        // Moving the pager one page ahead seeds that page with today plus one week.
        CalendarDate next = adapter.getPagers().get((MonthPager.CURRENT_DAY_INDEX + 1) % 3).getSeedDate();
        assertEquals(today.plus(java.util.Calendar.WEEK_OF_YEAR, 1), next);

        // A notification date four weeks on is selected and shown on the current page.
        CalendarDate pending = today.plus(java.util.Calendar.WEEK_OF_YEAR, 4);
        HashMap<String, String> marks = new HashMap<>();
        marks.put(pending.toString(), "1");
        // Marks are keyed by the date's "yyyy-MM-dd" text.
        adapter.setMarkData(marks);
        // Passing a date four weeks away moves the current page to that date's week, not just to
        // the next page.
        adapter.notifyDataChanged(pending);
        assertEquals(pending, adapter.getPagers().get(pager.getCurrentItem() % 3).getSeedDate());
        // The marks can be read back statically through Utils.loadMarkData under the selected
        // date's key.
        assertEquals("1", Utils.loadMarkData().get(adapter.loadSelectedDate().toString()));
    }
}
