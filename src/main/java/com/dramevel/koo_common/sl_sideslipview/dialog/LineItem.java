/*
 * Holds one line's name and its selection flag; the flag starts unchecked and LineAdapter sets it
 * when a line is selected.
 */
package com.dramevel.koo_common.sl_sideslipview.dialog;

/**
 * A line entry and whether it is currently selected.
 */
public class LineItem {
    private String lineName;
    private boolean checked = false;

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean check) {
        this.checked = check;
    }
}
