/*
 * A mutable holder that pairs a line id with a checked flag, which starts false; LineAdapter reads
 * the flag and switches it to mark one selection.
 */
package com.dramevel.koo_common.sl_sideslipview.widget;

/**
 * 线路 item
 */

public class LineItem {

    private String lineId;
    private boolean checked = false;

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
