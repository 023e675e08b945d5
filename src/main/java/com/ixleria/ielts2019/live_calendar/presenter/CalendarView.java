/*
 * View contract that adds one callback receiving calendar data to the base view.
 */
package com.ixleria.ielts2019.live_calendar.presenter;

import com.ixleria.ielts2019.model.LiveCalendarResponse;
import com.ixleria.ielts2019.event.BaseView;

public interface CalendarView extends BaseView {
    void showCalendar(LiveCalendarResponse response);
}
