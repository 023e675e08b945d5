/*
 * Wraps a slider dialog as a seek bar that moves by offsets from a stored base progress, clamped
 * to 0..max. Callers set max and a starting progress, or call resetSeekBase to take the dialog's
 * current value, then feed drag offsets to adjustProgressBy.
 */
package com.dramevel.koo_common.control;

import android.content.Context;

import com.dramevel.koo_common.dialog.SliderDialog;

public class SeekBarController {
    private SliderDialog dialog;
    /**
     * Base for offsets. adjustProgressBy never updates it, so successive offsets during one drag
     * are each measured from the same base.
     */
    private int progress;
    private int max;

    public SeekBarController(Context context) {
        if (dialog == null) {
            dialog = new SliderDialog(context, "2");
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setDialogPosition(int x, int y) {
        dialog.setDialogPosition(x, y);
    }

    public void dismiss() {
        dialog.cancel();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        dialog.setProgress(progress);
    }

    public void resetSeekBase() {
        // Adopts the dialog's current value as the new base, e.g. to continue from where the last
        // drag left the bar.
        progress = dialog.getProgress();
    }

    public void setMax(int max) {
        this.max = max;
        dialog.setMax(max);
    }

    public int getProgress() {
        return dialog.getProgress();
    }

    /**
     * 修改滑动进度条
     *
     * @return 是否做出更改
     */
    public boolean adjustProgressBy(int offset) {
        // The offset is added to the stored base, not to the dialog's current value, so
        // resetSeekBase or setProgress must be called first.
        int newProgress = progress + offset;
        // With base 40 and max 100: offset -50 gives -10, so the bar is set to 0 and false is
        // returned; offset 30 gives 70 and true. Landing exactly on 0 or max also returns false.
        // While max is still 0 from construction, every result is clamped to 0.
        if (newProgress <= 0) {
            dialog.setProgress(0);
            return false;
        } else if (newProgress >= max) {
            dialog.setProgress(max);
             return false;
        } else {
            dialog.setProgress(newProgress);
            return true;
        }
    }
}
