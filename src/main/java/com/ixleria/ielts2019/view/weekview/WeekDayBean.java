/*
 * Holds one day of a week strip. The index, label and date are fixed when it is built and have no
 * setters. The today and hasCourse flags start false and change only through their setters.
 */
package com.ixleria.ielts2019.view.weekview;

/** One day of the week strip: its place, its label ("周一") and its date ("yyyy-MM-dd"). */
public class WeekDayBean {
    private int index;
    private String day;
    private String numDay;
    private boolean today;
    private boolean hasCourse;

    public WeekDayBean(int index, String day, String numDay) {
        this.index = index;
        this.day = day;
        this.numDay = numDay;
    }

    public int getIndex() {
        return index;
    }

    public String getDay() {
        return day;
    }

    public String getNumDay() {
        return numDay;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isHasCourse() {
        return hasCourse;
    }

    public void setHasCourse(boolean hasCourse) {
        this.hasCourse = hasCourse;
    }
}
