/*
 * Shows the speed picker as either the portrait dialog or the landscape popup, and keeps the two
 * in step. Both are created up front, and setSpeed pushes the same value to each. A pick in one
 * view is copied into the other before the caller's listener hears it. After every pick, a
 * main-thread task closes both views 300 ms later, and show cancels any such pending task so that
 * a newly opened picker stays open.
 */
package com.dramevel.koo_common.sl_playbackcontrol.playspeed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.koo_common.sl_playbackcontrol.listener.SpeedListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpeedPanel {

    public SpeedPanel(Context context, View anchorView) {
        AppMethodBeat.i(40035);
        this.anchorView = anchorView;
        speedDialog = new SpeedDialog(context);
        speedPopup = new SpeedPopup(context);
        AppMethodBeat.o(40035);
    }

    private View anchorView;
    private SpeedDialog speedDialog;
    private SpeedPopup speedPopup;

    public void show(boolean vertical) {
        AppMethodBeat.i(40036);
        // Drop a close scheduled by an earlier pick; otherwise reopening within 300 ms of a pick
        // would close the new view almost at once.
        handler.removeCallbacks(dismissTask);
        if (vertical) {
            speedDialog.show();
            VdsAgent.showDialog((Dialog) speedDialog);
        } else {
            speedPopup.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, 0, 0);
            VdsAgent.showAtLocation((PopupWindow) speedPopup, anchorView, Gravity.RIGHT | Gravity.TOP, 0, 0);
        }
        AppMethodBeat.o(40036);
    }

    public void dismiss() {
        AppMethodBeat.i(40037);
        // Both are dismissed because the caller may not know which orientation's view is showing.
        speedDialog.dismiss();
        speedPopup.dismiss();
        AppMethodBeat.o(40037);
    }

    public void setSpeed(float speed) {
        AppMethodBeat.i(40038);
        speedDialog.setSpeed(speed);
        speedPopup.setSpeed(speed);
        AppMethodBeat.o(40038);
    }

    /**
     * Bound to the main looper so the delayed close runs on the UI thread, where dialogs and
     * popups are handled.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Closes both views whichever one is showing, just as dismiss does, but runs from the handler
     * after the post-pick delay.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(40032);
            speedDialog.dismiss();
            speedPopup.dismiss();
            AppMethodBeat.o(40032);
        }
    };

    public void setSpeedListener(final SpeedListener listener) {
        AppMethodBeat.i(40039);
        // After a pick, sync the other view and close both shortly afterwards.
        speedDialog.setSpeedListener(new SpeedListener() {
            @Override
            public void onSpeedSelect(float speed) {
                AppMethodBeat.i(40033);
                // The other view is synced first so it already shows the new speed if it is opened
                // next.
                speedPopup.setSpeed(speed);
                listener.onSpeedSelect(speed);
                // Removing before posting restarts the 300 ms window: picks at 0 ms and 200 ms
                // close the picker once, at 500 ms.
                handler.removeCallbacks(dismissTask);
                handler.postDelayed(dismissTask, 300);
                AppMethodBeat.o(40033);
            }
        });
        speedPopup.setSpeedListener(new SpeedListener() {
            @Override
            public void onSpeedSelect(float speed) {
                AppMethodBeat.i(40034);
                // Mirror of the dialog branch above: the popup's pick is copied into the dialog,
                // the caller is told, and the delayed close is restarted.
                speedDialog.setSpeed(speed);
                listener.onSpeedSelect(speed);
                handler.removeCallbacks(dismissTask);
                handler.postDelayed(dismissTask, 300);
                AppMethodBeat.o(40034);
            }
        });
        AppMethodBeat.o(40039);
    }

}
