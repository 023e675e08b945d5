/*
 * Thin wrapper that owns one ToggleDialog and forwards checked state, position, enabled and
 * visible flags to it. It has no show method, so callers show the dialog through getDialog.
 */
package com.dramevel.koo_common.control;

import android.content.Context;

import com.dramevel.koo_common.dialog.ToggleDialog;

public class ToggleController {
    private ToggleDialog toggleDialog;

    public ToggleController(Context context) {
        toggleDialog = new ToggleDialog(context);
    }

    public void setChecked(boolean checked) {
        toggleDialog.setChecked(checked);
    }

    public void dismiss() {
        toggleDialog.cancel();
    }
    
    public ToggleDialog getDialog(){
        return this.toggleDialog;
    }

    public void setDialogPosition(int x, int y) {
        toggleDialog.setDialogPosition(x, y);
    }

    public void setEnabledFlag(boolean enabled) {
        toggleDialog.setEnabledFlag(enabled);
    }

    public void setVisibleFlag(boolean visible) {
        toggleDialog.setVisibleFlag(visible);
    }
}
