package com.ixleria.ielts2019.home.my.dialog;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * One first-column entry in a linked picker: key is shown in column one, and values fill column
 * two while that key is selected.
 */
public class PickerEntry {
    public String key;
    public ArrayList<String> values;

    @Override
    public String toString() {
        AppMethodBeat.i(54753);
        String str = "key=" + key + "  \r\nvalues=" + values;
        AppMethodBeat.o(54753);
        return str;
    }
}
