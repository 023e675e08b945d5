/*
 * A three-column year/month/day picker on top of the base selector dialog. setupData reads today's
 * date and builds 21 year labels starting at the current year, 12 month labels and the current
 * month's day list. bindListeners loads these into the wheels, preselects today and keeps
 * firstPosition, secondPosition and thirdPosition in step with the wheels, so it relies on the
 * fields setupData fills. A month change, or a year change while February is shown, rebuilds the
 * day column through updateDays. getSelectedText joins the three chosen labels.
 */
package com.ixleria.ielts2019.home.my.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixleria.ielts2019.utils.function.DateUtil;
import com.ixleria.ielts2019.utils.function.Logger;
import com.ixleria.ielts2019.view.pickerview.ScrollPickerView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * Description 日期 Selector
 *
 */

public class DatePickerDialog extends SelecortBaseDialog {

    /**
     * Today's date as read in setupData; month and dayOfMonth are treated as 1-based, since
     * bindListeners subtracts one to get wheel indexes, e.g. month 3 selects index 2 of the month
     * list.
     */
    private int year;
    private int month;
    private int dayOfMonth;


    public DatePickerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void setupData() {
        AppMethodBeat.i(54771);
        year = DateUtil.getYear();
        month = DateUtil.getMonth();
        dayOfMonth = DateUtil.getDayOfMonth();
        Logger.debug("SelectorTimeDialog", "year=" + year + " month=" + month + " dayOfMonth=" + dayOfMonth);
        firstItems = new ArrayList<>();
        // The range runs from the current year to twenty years ahead, so index 0 is always the
        // current year.
        for (int i = year; i <= year + 20; i++) {
            firstItems.add(i + "年");
        }
        secondItems = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            secondItems.add(i + "月");
        }
        thirdItems = (ArrayList<String>) DateUtil.getDaysOfMonth(year, month);
        AppMethodBeat.o(54771);
    }

    @Override
    protected void bindListeners() {
        AppMethodBeat.i(54772);
        seletor1.setData(firstItems);
        seletor2.setData(secondItems);
        seletor3.setData(thirdItems);

        // The position fields are set to the same indexes as the wheels, so getSelectedText
        // returns today's date even if the user never scrolls.
        seletor1.setSelectedPosition(0);
        seletor2.setSelectedPosition(month - 1);
        seletor3.setSelectedPosition(dayOfMonth - 1);
        firstPosition = 0;
        secondPosition = month - 1;
        thirdPosition = dayOfMonth - 1;
        seletor1.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView view, int position) {
                AppMethodBeat.i(54779);
                // Reads the month from the wheel's label and strips its suffix, so "2月" gives 2.
                int chooseMonth = parseNumber("" + seletor2.getSelectedItem());
                // February length depends on the year
                if (chooseMonth == 2) {
                    updateDays();
                }
                firstPosition = position;
                AppMethodBeat.o(54779);
            }
        });

        seletor2.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView view, int position) {
                AppMethodBeat.i(54785);
                secondPosition = position;
                // Any month change can alter the day count, so the day column is rebuilt every
                // time, not only for February.
                updateDays();
                AppMethodBeat.o(54785);
            }
        });

        seletor3.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView view, int position) {
                thirdPosition = position;
            }
        });
        AppMethodBeat.o(54772);
    }

    @Override
    protected String getSelectedText() {
        AppMethodBeat.i(54773);
        String str = firstItems.get(firstPosition) + secondItems.get(secondPosition) + thirdItems.get(thirdPosition);
        AppMethodBeat.o(54773);
        return str;
    }

    private int parseNumber(String str) {
        AppMethodBeat.i(54774);
        // Drops the final suffix character and parses the rest; a label with no digits before the
        // suffix throws NumberFormatException.
        int number = Integer.parseInt(str.substring(0, str.length() - 1));
        AppMethodBeat.o(54774);
        return number;
    }

    private void updateDays() {
        AppMethodBeat.i(54775);
        try {
            // Year, month and day are read back from the wheels rather than from the position
            // fields. A label that fails to parse is caught below before the day list is replaced,
            // so the column stays as it was.
            int selectYear = parseNumber(seletor1.getSelectedItem().toString());
            int selectMonth = parseNumber(seletor2.getSelectedItem().toString());
            int selectDay = parseNumber(seletor3.getSelectedItem().toString());
            thirdItems = (ArrayList<String>) DateUtil.getDaysOfMonth(selectYear, selectMonth);
            seletor3.setData(thirdItems);
            // Keeps the chosen day where it still exists and otherwise clamps to the last day. For
            // example, day 31 moving to a 30-day month selects index 29. thirdPosition follows the
            // wheel.
            thirdPosition = selectDay > thirdItems.size() ? thirdItems.size() - 1 : selectDay - 1;
            seletor3.setSelectedPosition(thirdPosition);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(54775);
    }
}
