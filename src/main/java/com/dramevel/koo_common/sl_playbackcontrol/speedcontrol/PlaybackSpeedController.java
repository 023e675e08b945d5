/*
 * Pairs a portrait dialog with a landscape popup that both carry the same two flags,
 * small-window-opened and can-play-back, and keeps the views in step. Each setter on the
 * controller sends the same value to both views, and show chooses which one appears based on
 * orientation. Once a listener is set, a change in either view is copied into the other and then
 * passed to the caller.
 */
package com.dramevel.koo_common.sl_playbackcontrol.speedcontrol;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.koo_common.sl_playbackcontrol.listener.PlaybackListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PlaybackSpeedController {

    public PlaybackSpeedController(Context context, View anchorView) {
        AppMethodBeat.i(40025);
        this.anchorView = anchorView;
        // Both views are created here and last as long as the controller, so values set while one
        // is hidden are already in place when it is shown.
        playbackPopup = new PlaybackPopup(context);
        playbackDialog = new PlaybackDialog(context);
        AppMethodBeat.o(40025);
    }

    private View anchorView;
    private PlaybackPopup playbackPopup;
    private PlaybackDialog playbackDialog;

    /**
     * Portrait shows the bottom dialog, landscape the popup pinned to the top right of anchorView;
     * the VdsAgent call after each show only reports it to the analytics SDK.
     */
    public void show(boolean vertical) {
        AppMethodBeat.i(40026);
        if (vertical) {
            playbackDialog.show();
            VdsAgent.showDialog((Dialog) playbackDialog);
        } else {
            playbackPopup.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, 0, 0);
            VdsAgent.showAtLocation((PopupWindow) playbackPopup, anchorView, Gravity.RIGHT | Gravity.TOP, 0, 0);
        }
        AppMethodBeat.o(40026);
    }

    public void dismiss() {
        AppMethodBeat.i(40027);
        // Both are dismissed because the caller may not know which orientation's view is showing.
        playbackDialog.dismiss();
        playbackPopup.dismiss();
        AppMethodBeat.o(40027);
    }

    public void setSmallWindowOpen(boolean isOpen) {
        AppMethodBeat.i(40028);
        playbackDialog.setSmallWindowOpened(isOpen);
        playbackPopup.setSmallWindowOpened(isOpen);
        AppMethodBeat.o(40028);
    }

    public void setCanPlayBack(boolean canPlayBack) {
        AppMethodBeat.i(40029);
        playbackDialog.setCanPlayBack(canPlayBack);
        playbackPopup.setCanPlayBack(canPlayBack);
        AppMethodBeat.o(40029);
    }

    public void setCompactMode(boolean isCompact) {
        AppMethodBeat.i(40030);
        // The compact flag is passed on unchanged as small-window visibility on both views.
        playbackPopup.setSmallWindowVisible(isCompact);
        playbackDialog.setSmallWindowVisible(isCompact);
        AppMethodBeat.o(40030);
    }

    public void setPlaybackListener(final PlaybackListener listener) {
        AppMethodBeat.i(40031);
        // A null listener returns early and leaves whatever listeners the views already had.
        if (listener == null) {
            AppMethodBeat.o(40031);
            return;
        }
        // Each view mirrors its state into the other one before notifying the caller.
        playbackDialog.setPlaybackListener(new PlaybackListener() {
            @Override
            public void onSmallWindowOpen(boolean smallWindowOpen) {
                AppMethodBeat.i(40021);
                // The popup is updated before the caller is told, so both views hold the same
                // value by the time the caller runs.
                playbackPopup.setSmallWindowOpened(smallWindowOpen);
                listener.onSmallWindowOpen(smallWindowOpen);
                AppMethodBeat.o(40021);
            }

            @Override
            public void onCanPlayBack(boolean canPlayBack) {
                AppMethodBeat.i(40022);
                playbackPopup.setCanPlayBack(canPlayBack);
                listener.onCanPlayBack(canPlayBack);
                AppMethodBeat.o(40022);
            }
        });
        // Same pattern in reverse: changes made in the popup are copied into the dialog before the
        // caller hears of them.
        playbackPopup.setPlaybackListener(new PlaybackListener() {
            @Override
            public void onSmallWindowOpen(boolean smallWindowOpen) {
                AppMethodBeat.i(40023);
                playbackDialog.setSmallWindowOpened(smallWindowOpen);
                listener.onSmallWindowOpen(smallWindowOpen);
                AppMethodBeat.o(40023);
            }

            @Override
            public void onCanPlayBack(boolean canPlayBack) {
                AppMethodBeat.i(40024);
                playbackDialog.setCanPlayBack(canPlayBack);
                listener.onCanPlayBack(canPlayBack);
                AppMethodBeat.o(40024);
            }
        });
        AppMethodBeat.o(40031);
    }

}
