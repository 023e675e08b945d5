/*
 * Pages a MonthPager over an effectively endless range with only three Calendar views; position p
 * uses the view at p % 3. Each page's seed is the current seed moved by the page distance in weeks
 * or months. setPrimaryItem records the page now shown and its seed, so seeds of newly built
 * neighbours stay relative to it. The selected date lives here and every page reads it when
 * redrawing; selectDate redraws all three and informs the listener, and notifyDataChanged(date)
 * recentres the current page on a new date.
 */
package com.ixleria.ielts2019.view.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.ielts2019.view.calendar.Utils;
import com.ixleria.ielts2019.view.calendar.interf.IDayRenderer;
import com.ixleria.ielts2019.view.calendar.interf.OnSelectDateListener;
import com.ixleria.ielts2019.view.calendar.model.CalendarDate;
import com.ixleria.ielts2019.view.calendar.view.Calendar;
import com.ixleria.ielts2019.view.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Feeds a MonthPager with three Calendar pages used in turn: position p uses pager p % 3 and
 * shows the week (or month) p - current pages away from the current page's seed date.
 */
public class CalendarViewAdapter extends PagerAdapter {
    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    /**
     * Three views suffice only while the pager keeps at most three pages alive, since positions
     * p-1, p and p+1 map to different views.
     */
    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private final OnSelectDateListener listener;
    private final CalendarAttr.WeekArrayType weekArrayType;
    private CalendarAttr.CalendarType calendarType;
    private OnCalendarTypeChanged onCalendarTypeChanged;
    private CalendarDate selectedDate = new CalendarDate();
    /**
     * Starts as the same object as selectedDate, so the first page is seeded with today.
     */
    private CalendarDate currentSeed = selectedDate;
    /**
     * Seeds are offsets from this position; it starts at the pager's index for today.
     */
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;

    public CalendarViewAdapter(Context context, OnSelectDateListener listener, CalendarAttr.WeekArrayType weekArrayType,
                               IDayRenderer dayRenderer, CalendarAttr.CalendarType calendarType) {
        this.listener = listener;
        this.weekArrayType = weekArrayType;
        this.calendarType = calendarType;
        for (int i = 0; i < 3; i++) {
            pagers.add(new Calendar(context, this, dayRenderer));
        }
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        this.onCalendarTypeChanged = listener;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return calendarType;
    }

    public CalendarAttr.WeekArrayType getWeekArrayType() {
        return weekArrayType;
    }

    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
    }

    public CalendarDate loadSelectedDate() {
        return selectedDate;
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    private CalendarDate seedFor(int position) {
        // MONTH pages step by months and WEEK pages by weeks.
        int field = calendarType == CalendarAttr.CalendarType.MONTH
                ? java.util.Calendar.MONTH : java.util.Calendar.WEEK_OF_YEAR;
        // For example, a seed on the 15th recorded at position 1000 gives, for position 1002 in
        // MONTH mode, the 15th two months later.
        return currentSeed.plus(field, position - currentPosition);
    }

    /** Selects date, redraws the pages and tells the listener; offset != 0 means another month. */
    public void selectDate(CalendarDate date, int offset) {
        // Stored before redrawing because each page reads the selection through loadSelectedDate
        // while updating.
        selectedDate = date;
        invalidateCalendar();
        if (listener != null) {
            listener.onSelectDate(date);
            // Only MONTH pages pass a nonzero offset, and only for a day outside the seed's month.
            if (offset != 0) {
                listener.onSelectOtherMonth(offset);
            }
        }
    }

    /** Redraws every page with the current marks and selection. */
    public void invalidateCalendar() {
        for (Calendar calendar : pagers) {
            calendar.update();
        }
    }

    /** Lays every page out again around the current seed. */
    public void notifyDataChanged() {
        for (Calendar calendar : pagers) {
            // A view never placed by instantiateItem still has position -1, so it is simply seeded
            // with the current date.
            calendar.showDate(calendar.getPagePosition() < 0 ? currentSeed : seedFor(calendar.getPagePosition()));
        }
    }

    /** Selects date and moves the current page to it. */
    public void notifyDataChanged(CalendarDate date) {
        selectedDate = date;
        currentSeed = date;
        notifyDataChanged();
    }

    @Override
    public int getCount() {
        // The very large count lets the user swipe far in both directions from the start index.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adjacent positions land on different views, e.g. 999, 1000 and 1001 use views 0, 1 and
        // 2.
        Calendar calendar = pagers.get(position % pagers.size());
        calendar.setPagePosition(position);
        calendar.showDate(seedFor(position));
        // A view can have only one parent, and the reused page may still be attached, so it is
        // detached before being added.
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Calendar calendar = (Calendar) object;
        // The page may already serve another position; only a page still at this one goes.
        if (calendar.getPagePosition() == position) {
            container.removeView(calendar);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Calendar calendar = (Calendar) object;
        // After a swipe from 1000 to 1001 in WEEK mode, this records 1001 and the following week's
        // seed, and later seeds are counted from there.
        currentSeed = calendar.getSeedDate();
        currentPosition = position;
    }
}
