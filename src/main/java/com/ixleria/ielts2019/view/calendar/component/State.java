package com.ixleria.ielts2019.view.calendar.component;

/** How a day cell relates to the shown month and to the selected date. */
public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT, SELECT_PAST_MONTH, SELECT_NEXT_MONTH
}
