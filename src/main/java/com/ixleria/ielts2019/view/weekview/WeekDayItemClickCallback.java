/*
 * Receives the WeekDayBean of a day tapped in a WeekDaysView.
 */
package com.ixleria.ielts2019.view.weekview;

/**
 * 周视图操作
 */

public interface WeekDayItemClickCallback {
    void onDayItemClick(WeekDayBean bean);
}
