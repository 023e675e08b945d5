/*
 * A picker of up to three independent columns, each column a list of strings supplied through
 * setItems, with no column changing another. setupData returns early on a null or empty list;
 * otherwise it sets columnCount to the number of lists and loads that many wheels. bindListeners
 * stores each wheel's position in its own field, and getSelectedText joins the chosen string from
 * each column in order. For example, lists ["A","B"] and ["x","y"] with positions 1 and 0 give
 * "Bx".
 */
package com.ixleria.ielts2019.home.my.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixleria.ielts2019.view.pickerview.ScrollPickerView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * Description 最多三列的 Selector
 *
 */

public class ThreeLevelPickerDialog extends SelecortBaseDialog {

    private ArrayList<ArrayList<String>> items;

    public ThreeLevelPickerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void setupData() {
        AppMethodBeat.i(54764);

        if (com.blankj.utilcode.util.ObjectUtils.isEmpty(items)) {
            AppMethodBeat.o(54764);
            return;
        }

        // columnCount controls which wheels are filled, listened to and read. With four or more
        // lists it exceeds 3, but only the first three lists are ever shown or read.
        columnCount = items.size();

        if (columnCount >= 1) {
            seletor1.setData(items.get(0));
        }
        if (columnCount >= 2) {
            seletor2.setData(items.get(1));
        }
        if (columnCount >= 3) {
            seletor3.setData(items.get(2));
        }
        AppMethodBeat.o(54764);
    }

    @Override
    protected void bindListeners() {
        AppMethodBeat.i(54765);
        if (columnCount >= 1) {
            seletor1.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
                @Override
                public void onSelected(ScrollPickerView view, int position) {
                    firstPosition = position;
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
        if (columnCount >= 3) {
            seletor3.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
                @Override
                public void onSelected(ScrollPickerView view, int position) {
                    thirdPosition = position;
                }
            });
        }
        AppMethodBeat.o(54765);
    }

    @Override
    protected String getSelectedText() {
        AppMethodBeat.i(54766);
        StringBuilder result = new StringBuilder();
        if (columnCount >= 1) {
            // Each column is read with its own stored position, which starts at whatever the base
            // dialog sets until that wheel reports a selection.
            result.append(items.get(0).get(firstPosition));
        }
        if (columnCount >= 2) {
            result.append(items.get(1).get(secondPosition));
        }
        if (columnCount >= 3) {
            result.append(items.get(2).get(thirdPosition));
        }
        String str = result.toString();
        AppMethodBeat.o(54766);
        return str;
    }

    public void setItems(ArrayList<ArrayList<String>> items) {
        this.items = items;
    }

}
