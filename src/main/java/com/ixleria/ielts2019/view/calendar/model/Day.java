package com.ixleria.ielts2019.view.calendar.model;

import com.ixleria.ielts2019.view.calendar.component.State;

/** A cell of the calendar: its date and how it is shown. */
public class Day {
    private final CalendarDate date;
    private final State state;

    public Day(CalendarDate date, State state) {
        this.date = date;
        this.state = state;
    }

    public CalendarDate getDate() {
        return date;
    }

    public State getState() {
        return state;
    }
}
