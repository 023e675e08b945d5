package com.ixleria.ielts2019.view.calendar.interf;

import com.ixleria.ielts2019.view.calendar.model.Day;

/** Draws one day cell; the calendar copies a template renderer for each cell. */
public interface IDayRenderer {
    void setDay(Day day);

    void refreshContent();

    IDayRenderer copy();
}
