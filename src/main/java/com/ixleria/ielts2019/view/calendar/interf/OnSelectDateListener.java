package com.ixleria.ielts2019.view.calendar.interf;

import com.ixleria.ielts2019.view.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    /** A day of the previous (-1) or next (1) month was tapped. */
    void onSelectOtherMonth(int offset);
}
