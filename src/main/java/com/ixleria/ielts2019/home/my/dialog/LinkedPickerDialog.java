/*
 * A two-column linked picker in which each PickerEntry gives a first-column key and the
 * second-column values for that key. setItems must be called before setupData, which does nothing
 * when the list is null or empty. Otherwise it fixes columnCount at 2, puts every key in column
 * one, and fills column two with the first entry's values. Picking a key swaps in that entry's
 * values and resets column two to its top row. getSelectedText joins the chosen key and value.
 */
package com.ixleria.ielts2019.home.my.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixleria.ielts2019.view.pickerview.ScrollPickerView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * Description 二级联动 Selector
 *
 */

public class LinkedPickerDialog extends SelecortBaseDialog {

    ArrayList<PickerEntry> items;

    public LinkedPickerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void setupData() {
        AppMethodBeat.i(54759);
        if (com.blankj.utilcode.util.ObjectUtils.isEmpty(items)) {
            AppMethodBeat.o(54759);
            return;
        }

        columnCount = 2;

        firstItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            firstItems.add(items.get(i).key);
        }
        secondItems = new ArrayList<>();
        // Column two starts with the values of the first key, the same entry that column one lists
        // first.
        secondItems.addAll(items.get(0).values);
        if (columnCount >= 1) {
            seletor1.setData(firstItems);
        }
        if (columnCount >= 2) {
            seletor2.setData(secondItems);
        }
        AppMethodBeat.o(54759);
    }

    @Override
    protected void bindListeners() {
        AppMethodBeat.i(54760);
        if (columnCount >= 1) {
            seletor1.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
                @Override
                public void onSelected(ScrollPickerView view, int position) {
                    AppMethodBeat.i(54784);
                    firstPosition = position;
                    updateSecondList();
                    AppMethodBeat.o(54784);
                }
            });
        }
        if (columnCount >= 2) {
            seletor2.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
                @Override
                public void onSelected(ScrollPickerView view, int position) {
                    secondPosition = position;
                }
            });
        }
        AppMethodBeat.o(54760);
    }

    private void updateSecondList() {
        AppMethodBeat.i(54761);
        try {
            // The entry is found by comparing the wheel's selected label with each key rather than
            // by using the position. With duplicate keys every match reloads the column, so the
            // last match wins. Any exception is printed and leaves column two unchanged.
            String name = (String) seletor1.getSelectedItem();
            for (int i = 0; i < firstItems.size(); i++) {
                if (firstItems.get(i).equals(name)) {
                   secondItems = items.get(i).values;
                    seletor2.setData(secondItems);
                    secondPosition = 0;
                    seletor2.setSelectedPosition(secondPosition);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(54761);
    }

    @Override
    protected String getSelectedText() {
        AppMethodBeat.i(54762);
        StringBuilder result = new StringBuilder();
        if (columnCount >= 1) {
            result.append(firstItems.get(firstPosition));
        }
        // An entry with no values adds nothing here, so the text is just the key.
        if (columnCount >= 2 && secondItems != null && secondItems.size() != 0) {
            result.append(secondItems.get(secondPosition));
        }
        String str = result.toString();
        AppMethodBeat.o(54762);
        return str;
    }

    public void setItems(ArrayList<PickerEntry> items) {
        this.items = items;
    }

}
