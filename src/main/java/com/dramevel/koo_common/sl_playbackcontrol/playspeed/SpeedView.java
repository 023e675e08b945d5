/*
 * A RadioGroup of six speed buttons, 0.8x to 2.0x, that turns a user's pick into a float speed
 * and, going the other way, checks the button for a given speed. Checks come from two directions:
 * selectSpeed checks buttons from code, while the group's change listener reports only checks
 * whose button is pressed. Because of that, selecting from code never echoes back to the listener.
 * setLightTheme sets each button's resting text colour, and TextSizeRadioButton styles the checked
 * state.
 */
package com.dramevel.koo_common.sl_playbackcontrol.playspeed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.dramevel.koo_common.sl_playbackcontrol.listener.SpeedListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpeedView extends RelativeLayout {
    private RadioGroup speedGroup;

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(40051);
        initViews();
        AppMethodBeat.o(40051);
    }

    private void initViews() {
        AppMethodBeat.i(40052);
        // The layout is inflated into this view itself, so the radio group becomes a child of this
        // RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.sl_dialog_speed_view, this);
        speedGroup = (RadioGroup) findViewById(R.id.sl_speed_group);

        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AppMethodBeat.i(40050);
                // VdsAgent only reports the change to the analytics SDK; it does not affect which
                // speed is chosen.
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Only react to selections made by the user, not to programmatic checks.
                if (!speedGroup.findViewById(checkedId).isPressed()) {
                    AppMethodBeat.o(40050);
                    return;
                }
                notifySpeedChecked(checkedId);
                AppMethodBeat.o(40050);
            }
        });
        AppMethodBeat.o(40052);
    }

    public void setLightTheme(boolean lightTheme) {
        AppMethodBeat.i(40053);
        // Every direct child of the group must be a TextSizeRadioButton or the cast fails;
        // setDarkMode recolours even the checked button, so a speed should be selected afterwards.
        for (int i = 0; i < speedGroup.getChildCount(); i++) {
            TextSizeRadioButton radioButton = (TextSizeRadioButton) speedGroup.getChildAt(i);
            radioButton.setDarkMode(!lightTheme);
        }
        AppMethodBeat.o(40053);
    }

private void notifySpeedChecked(int checkedId) {
    AppMethodBeat.i(40054);
    // With no listener, a user's tap still checks the button, but nobody is told of the new speed.
    if (speedListener == null) {
        AppMethodBeat.o(40054);
        return;
    }
    // Each button id maps to a fixed speed; for example, tapping sl_speedtv_15 reports 1.5f. An id
    // outside these six reports nothing.
    if (checkedId == R.id.sl_speedtv_08) {
        speedListener.onSpeedSelect(0.8f);
    } else if (checkedId == R.id.sl_speedtv_10) {
        speedListener.onSpeedSelect(1.0f);
    } else if (checkedId == R.id.sl_speedtv_12) {
        speedListener.onSpeedSelect(1.2f);
    } else if (checkedId == R.id.sl_speedtv_15) {
        speedListener.onSpeedSelect(1.5f);
    } else if (checkedId == R.id.sl_speedtv_18) {
        speedListener.onSpeedSelect(1.8f);
    } else if (checkedId == R.id.sl_speedtv_20) {
        speedListener.onSpeedSelect(2.0f);
    }
    AppMethodBeat.o(40054);
}

    public void selectSpeed(float speed) {
        AppMethodBeat.i(40055);
        // Exact float comparison against the same literals notifySpeedChecked reports, so a value
        // received from there always matches; any other value, such as 1.25f, leaves the current
        // check unchanged.
        if (speed == 0.8f) {
            TextSizeRadioButton radioButton = (TextSizeRadioButton) speedGroup.findViewById(R.id.sl_speedtv_08);
            // Checking this button makes the RadioGroup uncheck the previous one, which
            // TextSizeRadioButton restores to its resting size and colour; the button is not
            // pressed, so the listener stays silent.
            radioButton.setChecked(true);
        } else if (speed == 1.0f) {
            TextSizeRadioButton radioButton = (TextSizeRadioButton) speedGroup.findViewById(R.id.sl_speedtv_10);
            radioButton.setChecked(true);
        } else if (speed == 1.2f) {
            TextSizeRadioButton radioButton = (TextSizeRadioButton) speedGroup.findViewById(R.id.sl_speedtv_12);
            radioButton.setChecked(true);
        } else if (speed == 1.5f) {
            TextSizeRadioButton radioButton = (TextSizeRadioButton) speedGroup.findViewById(R.id.sl_speedtv_15);
            radioButton.setChecked(true);
        }else if(speed == 1.8f){
            TextSizeRadioButton radioButton = (TextSizeRadioButton) speedGroup.findViewById(R.id.sl_speedtv_18);
            radioButton.setChecked(true);
        }else if(speed == 2.0f){
            TextSizeRadioButton radioButton = (TextSizeRadioButton) speedGroup.findViewById(R.id.sl_speedtv_20);
            radioButton.setChecked(true);
        }
        AppMethodBeat.o(40055);
    }

        private SpeedListener speedListener;
        /**
         * Replaces any earlier listener; passing null stops notifications.
         */
        public void setOnSlSpeedSelectListener(SpeedListener listener) {
        speedListener = listener;
        }

}
