/*
 * Bottom-sheet dialog for choosing playback speed in portrait. It holds a light-themed SpeedView
 * and a close button. A speed given through setSpeed before the dialog is first shown is kept in a
 * field and applied when onCreate builds the views. Picks made in the SpeedView are passed on to
 * the listener set through setSpeedListener, and the close button cancels the dialog.
 */
package com.dramevel.koo_common.sl_playbackcontrol.playspeed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.dramevel.koo_common.sl_playbackcontrol.listener.SpeedListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpeedDialog extends Dialog {

    public SpeedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SpeedDialog(Context context) {
        this(context, R.style.MoreSetBottomDialog);
    }

    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(40042);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sl_dialog_playback_speed_pro);

        // The window spans the full screen width, is only as tall as its content and is pinned to
        // the bottom edge.
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        initViews();
        AppMethodBeat.o(40042);
    }

    private SpeedView speedView;

    private void initViews() {
        AppMethodBeat.i(40043);
        closeButton = (ImageView) findViewById(R.id.sl_speed_close);
        speedView = (SpeedView) findViewById(R.id.speedViewPortrait);
        // The theme is set before selectSpeed because setDarkMode recolours every button,
        // including a checked one; selecting afterwards gives the checked button its highlight
        // again.
        speedView.setLightTheme(true);
        speedView.selectSpeed(speed);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                AppMethodBeat.i(40040);
                VdsAgent.onClick(this, v);
                cancel();
                AppMethodBeat.o(40040);
            }
        });
        speedView.setOnSlSpeedSelectListener(new SpeedListener() {
            @Override
            public void onSpeedSelect(float speed) {
                AppMethodBeat.i(40041);
                // A pick made while no listener is set is dropped; the radio button still shows as
                // checked.
                if (speedListener != null) {
                    speedListener.onSpeedSelect(speed);
                }
                AppMethodBeat.o(40041);
            }
        });
        AppMethodBeat.o(40043);
    }

    /**
     * Defaults to 1x and is kept so that a value set before onCreate still reaches the SpeedView
     * once it exists.
     */
    private float speed = 1F;

    public void setSpeed(float speed) {
        AppMethodBeat.i(40044);
        this.speed = speed;
        // speedView stays null until onCreate has run, so before that the value is only stored and
        // initViews applies it.
        if (speedView != null) {
            speedView.selectSpeed(speed);
        }
        AppMethodBeat.o(40044);
    }

    private SpeedListener speedListener;

    public void setSpeedListener(SpeedListener speedListener) {
        this.speedListener = speedListener;
    }

}
