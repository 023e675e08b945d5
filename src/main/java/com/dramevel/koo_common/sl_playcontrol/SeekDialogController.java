/*
 * Wraps a PlaySeekDialog and moves its position relative to a stored baseline. setCurrentTime sets
 * both the baseline and the displayed position, and syncProgress copies the displayed position
 * back into the baseline. seekBy shows baseline plus an offset clamped to 0 to duration, so
 * repeated seekBy calls between syncs do not accumulate.
 */
package com.dramevel.koo_common.sl_playcontrol;

import android.app.Dialog;
import android.content.Context;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SeekDialogController {
    private PlaySeekDialog dialog;
    /**
     * Baseline in seconds that seekBy offsets from. It changes only in setCurrentTime and
     * syncProgress.
     */
    private int progress;
    private int duration;

    public SeekDialogController(Context context) {
        AppMethodBeat.i(40081);
        if (this.dialog == null) {
            dialog = new PlaySeekDialog(context);
        }
        AppMethodBeat.o(40081);
    }

    public void show() {
        AppMethodBeat.i(40082);
        // show is called on every seek move event, so an already showing dialog is left alone.
        if (!dialog.isShowing()) {
            dialog.show();
            VdsAgent.showDialog((Dialog) dialog);
        }
        AppMethodBeat.o(40082);
    }

    public void setPosition(int x, int y) {
        AppMethodBeat.i(40083);
        this.dialog.setWindowPosition(x, y);
        AppMethodBeat.o(40083);
    }

    public void dismiss() {
        AppMethodBeat.i(40084);
        // Called on every touch release, whether or not the dialog is showing.
        dialog.cancel();
        AppMethodBeat.o(40084);
    }

    public void setCurrentTime(int time) {
        AppMethodBeat.i(40085);
        this.progress = time;
        this.dialog.setProgress(time);
        AppMethodBeat.o(40085);
    }

    public void syncProgress() {
        AppMethodBeat.i(40086);
        this.progress = this.dialog.getProgress();
        AppMethodBeat.o(40086);
    }

    public void setDuration(int duration) {
        AppMethodBeat.i(40087);
        this.duration = duration;
        this.dialog.setMaxProgress(duration);
        AppMethodBeat.o(40087);
    }

    public int getProgress() {
        AppMethodBeat.i(40088);
        int current = this.dialog.getProgress();
        AppMethodBeat.o(40088);
        return current;
    }
    /**
     * seek秒
     * <p>
     * 返回true表示在合法范围内
     */
    public boolean seekBy(int seconds) {
        AppMethodBeat.i(40089);
        int newTime = seconds + this.progress;

        // With a baseline of 30 and a duration of 600: seconds -40 shows 0 and returns false, 580
        // shows 600 and returns false, and 100 shows 130 and returns true.
        if (newTime <= 0) {
            this.dialog.setProgress(0);
            AppMethodBeat.o(40089);
            return false;
        }
        if (newTime >= this.duration) {
            this.dialog.setProgress(this.duration);
            AppMethodBeat.o(40089);
            return false;
        }

        this.dialog.setProgress(newTime);
        AppMethodBeat.o(40089);
        return true;
    }
}
