/*
 * Landscape form of the speed picker: a full-height PopupWindow, 270 dp wide, with a translucent
 * dark background and a dark-themed SpeedView. It stores the current speed and passes user picks
 * on to the listener set through setSpeedListener. Because the view is built in the constructor,
 * setSpeed reaches the SpeedView at once, not just on first show.
 */
package com.dramevel.koo_common.sl_playbackcontrol.playspeed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.sl_playbackcontrol.listener.SpeedListener;
import com.dramevel.koo_common.util.DisplayUtils;
import com.dramevel.koo_common.util.WindowHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpeedPopup extends PopupWindow {

    public SpeedPopup(Context context) {
        super();
        AppMethodBeat.i(40046);
        initView(context);
        AppMethodBeat.o(40046);
    }

    private void initView(Context context) {
        AppMethodBeat.i(40047);
        View view = LayoutInflater.from(context).inflate(R.layout.sl_dialog_playback_speed_hor, null);
        setContentView(view);

        // With outside touch and focus both enabled, a tap outside the popup reaches it, and the
        // popup takes key input while it is shown.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E6000000")));
        setAnimationStyle(R.style.popwindow_anim_style);
        bindSpeedView(view);

        WindowHelper.setLayoutInScreen(this, true);
        // 270 dp is converted to pixels for the current screen density; the height fills the
        // parent.
        setWidth(DisplayUtils.dpToPx(context, 270.0F));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        AppMethodBeat.o(40047);
    }

    private SpeedView speedView;

    private void bindSpeedView(View view) {
        AppMethodBeat.i(40048);
        speedView = (SpeedView) view.findViewById(R.id.speedViewHor);
        speedView.setLightTheme(false);
        // speed still holds its 1F default here, since field initialisers run before the
        // constructor calls initView; later values arrive through setSpeed.
        speedView.selectSpeed(speed);
        speedView.setOnSlSpeedSelectListener(new SpeedListener() {
            @Override
            public void onSpeedSelect(float speed) {
                AppMethodBeat.i(40045);
                // A pick made while no listener is set is dropped.
                if (speedListener != null) {
                    speedListener.onSpeedSelect(speed);
                }
                AppMethodBeat.o(40045);
            }
        });
        AppMethodBeat.o(40048);
    }

    private float speed = 1F;

    public void setSpeed(float speed) {
        AppMethodBeat.i(40049);
        this.speed = speed;
        if (speedView != null) {
            speedView.selectSpeed(speed);
        }
        AppMethodBeat.o(40049);
    }

    private SpeedListener speedListener;

    public void setSpeedListener(SpeedListener speedListener) {
        this.speedListener = speedListener;
    }

}
