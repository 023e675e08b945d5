/*
 * Renders one calendar page as rows of seven day cells: one row in WEEK mode, six in MONTH mode.
 * Each cell is a copy of the template renderer, and those copies must be DayView instances, since
 * they are cast to View and to DayView. showDate stores a seed and update fills the cells from the
 * first shown day onward. It reads the mode, week start and selection from the adapter, and gives
 * each day a State from its month relative to the seed. A tap passes the cell's date and month
 * offset to the adapter, which redraws all pages.
 */
package com.ixleria.ielts2019.view.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixleria.ielts2019.view.calendar.component.CalendarAttr;
import com.ixleria.ielts2019.view.calendar.component.CalendarViewAdapter;
import com.ixleria.ielts2019.view.calendar.component.State;
import com.ixleria.ielts2019.view.calendar.interf.IDayRenderer;
import com.ixleria.ielts2019.view.calendar.model.CalendarDate;
import com.ixleria.ielts2019.view.calendar.model.Day;

/**
 * One page of the calendar: the week (WEEK) or the six weeks (MONTH) around its seed date, one
 * cell per day. Tapping a cell selects its date through the adapter.
 */
@SuppressLint("ViewConstructor")
public class Calendar extends LinearLayout {
    private final CalendarViewAdapter adapter;
    private final IDayRenderer template;
    private CalendarDate seedDate = new CalendarDate();
    private int rows;
    /**
     * Stays -1 until the adapter assigns this view a pager position.
     */
    private int pagePosition = -1;

    public Calendar(Context context, CalendarViewAdapter adapter, IDayRenderer template) {
        super(context);
        setOrientation(VERTICAL);
        this.adapter = adapter;
        this.template = template;
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(int position) {
        pagePosition = position;
    }

    public void showDate(CalendarDate seed) {
        seedDate = seed;
        update();
    }

    /** The first day shown: the start of the seed's week, or of the week holding the 1st. */
    private java.util.Calendar firstShownDay() {
        java.util.Calendar c = seedDate.toCalendar();
        if (adapter.getCalendarType() == CalendarAttr.CalendarType.MONTH) {
            // MONTH pages start from the week that holds the 1st of the seed's month.
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        int first = adapter.getWeekArrayType() == CalendarAttr.WeekArrayType.Monday
                ? java.util.Calendar.MONDAY : java.util.Calendar.SUNDAY;
        // Steps back to the week's first day. With a Monday start, a Thursday gives (5-2+7)%7 = 3
        // days back, and a Sunday gives (1-2+7)%7 = 6. The +7 keeps the remainder non-negative.
        c.add(java.util.Calendar.DAY_OF_MONTH, -((c.get(java.util.Calendar.DAY_OF_WEEK) - first + 7) % 7));
        return c;
    }

    public void update() {
        int wanted = adapter.getCalendarType() == CalendarAttr.CalendarType.MONTH ? 6 : 1;
        // Cells are rebuilt only when the row count changes, on the first update or after a mode
        // switch; otherwise existing cells are reused.
        if (rows != wanted) {
            removeAllViews();
            for (int r = 0; r < wanted; r++) {
                LinearLayout row = new LinearLayout(getContext());
                for (int i = 0; i < 7; i++) {
                    View cell = (View) template.copy();
                    cell.setOnClickListener(cellClick);
                    // Zero width with weight 1 splits each row evenly among its seven cells.
                    row.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                // Zero height with weight 1 lets the rows share the page height equally.
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            rows = wanted;
        }
        java.util.Calendar c = firstShownDay();
        CalendarDate selected = adapter.loadSelectedDate();
        for (int r = 0; r < rows; r++) {
            ViewGroup row = (ViewGroup) getChildAt(r);
            for (int i = 0; i < 7; i++) {
                CalendarDate date = new CalendarDate(c.get(java.util.Calendar.YEAR),
                        c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
                ((IDayRenderer) row.getChildAt(i)).setDay(new Day(date, stateOf(date, date.equals(selected))));
                // Calendar.add carries over month and year ends, so a six-week grid runs into the
                // neighbouring months.
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private int monthOffset(CalendarDate date) {
        // Compares months counted from year 0 and keeps only the sign. With a seed in December of
        // year Y, a January of Y+1 gives ((Y+1)*12+1) - (Y*12+12) = 1; two months away also gives
        // 1.
        return Integer.signum((date.year * 12 + date.month) - (seedDate.year * 12 + seedDate.month));
    }

    private State stateOf(CalendarDate date, boolean selected) {
        int offset = monthOffset(date);
        if (offset < 0) {
            return selected ? State.SELECT_PAST_MONTH : State.PAST_MONTH;
        } else if (offset > 0) {
            return selected ? State.SELECT_NEXT_MONTH : State.NEXT_MONTH;
        }
        return selected ? State.SELECT : State.CURRENT_MONTH;
    }

    private final OnClickListener cellClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CalendarDate date = ((DayView) v).getDay().getDate();
            // WEEK pages report offset 0, so tapping a day of a week that spans two months does
            // not move the pager.
            int offset = adapter.getCalendarType() == CalendarAttr.CalendarType.MONTH ? monthOffset(date) : 0;
            adapter.selectDate(date, offset);
        }
    };
}
