package com.ixleria.ielts2019.view.calendar.component;

public class CalendarAttr {
    /** The first day of each row. */
    public enum WeekArrayType {
        Sunday, Monday
    }

    /** WEEK shows one row per page, MONTH six. */
    public enum CalendarType {
        WEEK, MONTH
    }
}
