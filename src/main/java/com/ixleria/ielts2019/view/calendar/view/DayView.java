/*
 * Base for day cells: inflates its layout into itself when built. setDay stores the day and calls
 * refreshContent, so subclasses override refreshContent to bind the day's date and state; the
 * default only requests a redraw.
 */
package com.ixleria.ielts2019.view.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ixleria.ielts2019.view.calendar.interf.IDayRenderer;
import com.ixleria.ielts2019.view.calendar.model.Day;

/** A day cell inflated from a layout; subclasses bind day in refreshContent. */
public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;
    protected Context context;
    protected int layoutResource;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        // Passing this as root attaches the inflated views as children of the cell itself.
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void setDay(Day day) {
        this.day = day;
        refreshContent();
    }

    public Day getDay() {
        return day;
    }

    @Override
    public void refreshContent() {
        invalidate();
    }
}
