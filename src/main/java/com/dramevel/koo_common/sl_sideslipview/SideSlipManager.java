package com.dramevel.koo_common.sl_sideslipview;

import android.content.Context;
import android.view.ViewGroup;

import com.dramevel.koo_common.sl_sideslipview.dialog.MoreSettingDialog;
import com.dramevel.koo_common.sl_sideslipview.listener.OnLineIdListener;
import com.dramevel.koo_common.sl_sideslipview.listener.OnlyAudioListener;
import com.dramevel.koo_common.sl_sideslipview.listener.SideSlipWindowListener;
import com.dramevel.koo_common.sl_sideslipview.widget.SideslipPopup;

import java.util.List;

/**
 * The "more" menu of a sale live room in both orientations: a side popup pinned to the right of
 * the room in landscape and a bottom dialog in portrait. Every state and listener is given to
 * both, so whichever is shown next reflects the room.
 */
public class SideSlipManager {
    private final SideslipPopup popup;
    private final MoreSettingDialog dialog;
    private boolean linesSet;
    private String pendingLineId;

    public SideSlipManager(Context context, ViewGroup rootView) {
        popup = new SideslipPopup(context, rootView);
        dialog = new MoreSettingDialog(context);
    }

    /**
     * Portrait shows the bottom dialog, landscape the side popup.
     */
    public void showMenu(boolean vertical) {
        if (vertical) {
            dialog.show();
        } else {
            popup.showAtCorner();
        }
    }

    public void hide() {
        popup.dismiss();
        dialog.dismiss();
    }

    public void dismiss() {
        hide();
    }

    public void setOnlyAudioListener(OnlyAudioListener listener) {
        popup.setAudioOnlyListener(listener);
        dialog.setAudioListener(listener);
    }

    public void setWindowListener(SideSlipWindowListener listener) {
        popup.setWindowOpenListener(listener);
        dialog.setWindowListener(listener);
    }

    public void setLineIdListener(OnLineIdListener listener) {
        popup.setLineCheckListener(listener);
        dialog.setLineCheckListener(listener);
    }

    public void setOnlyAudioChecked(boolean onlyAudio) {
        popup.setOnlyAudioChecked(onlyAudio);
        dialog.setAudioOnly(onlyAudio);
    }

    /**
     * Shows the small-window switch as on or off.
     */
    public void setMiniOptionEnabled(boolean opened) {
        popup.setSmallWindowOpened(opened);
        dialog.setOpened(opened);
    }

    public void setEnableShow(boolean opened) {
        setMiniOptionEnabled(opened);
    }

    /**
     * The audio/video choice; an audio-only live has nothing to switch to.
     */
    public void setMoreVisible(boolean visible) {
        popup.setTypeLayoutVisible(visible);
        dialog.setTypeLayoutVisible(visible);
    }

    public void setNonAudioType(boolean nonAudio) {
        setMoreVisible(nonAudio);
    }

    /**
     * The small-window row; only a video live has a camera picture to float.
     */
    public void setVideoType(boolean video) {
        popup.setWindowLayoutVisible(video);
        dialog.setWindowLayoutVisible(video);
    }

    public void setLineList(List<String> lines) {
        popup.setLines(lines);
        if (pendingLineId != null) {
            popup.selectLine(pendingLineId);
            pendingLineId = null;
        }
        dialog.setLines(lines);
        linesSet = true;
    }

    public void setSelectLine(String lineId) {
        if (linesSet) {
            popup.selectLine(lineId);
        } else {
            pendingLineId = lineId;
        }
        dialog.setSelectedLine(lineId);
    }

    /**
     * Switching line, mode or window is allowed only while the class is live.
     */
    public void setClassLive(boolean live) {
        popup.setChangeable(live);
        dialog.setCanChangeState(live);
    }
}
