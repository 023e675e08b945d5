/*
 * Declares the calendar presenter contract for a CalendarView: loading calendar data for a time
 * range and forwarding a chosen calendar entry.
 */
package com.ixleria.ielts2019.live_calendar.presenter;

import com.ixleria.ielts2019.model.LiveCalendarResponse;
import com.ixleria.ielts2019.event.BasePresenter;

public abstract class CalendarPresenter extends BasePresenter<CalendarView> {
    public abstract void loadCalendar(long startTime, long endTime);

    public abstract void sendCourseMessage(LiveCalendarResponse.ObjBean bean);
}
