/*
 * Radio button whose text size and colour follow its checked state: checked buttons get larger
 * green text, and unchecked ones get smaller text in a colour picked by the dark-mode flag.
 */
package com.dramevel.koo_common.sl_playbackcontrol.playspeed;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TextSizeRadioButton extends AppCompatRadioButton {
    /**
     * Remembered so that setChecked(false) can bring back the matching resting colour.
     */
    private boolean darkMode = false;

    public TextSizeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        AppMethodBeat.i(40057);
        super.setOnCheckedChangeListener(listener);
        AppMethodBeat.o(40057);
    }

    public void setDarkMode(boolean darkMode) {
        AppMethodBeat.i(40058);
        this.darkMode = darkMode;
        // Sets the resting colour even when the button is checked; the checked colour only comes
        // back on the next setChecked call.
        if (darkMode) {
            setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            setTextColor(Color.parseColor("#566370"));
        }
        AppMethodBeat.o(40058);
    }

    @Override
    public void setChecked(boolean checked) {
        AppMethodBeat.i(40059);
        super.setChecked(checked);
        // setTextSize takes scaled pixels, so checked text is 23 sp and unchecked text 19 sp.
        if (checked) {
            setTextSize(23);
            setTextColor(Color.parseColor("#30C47F"));
        } else {
            setTextSize(19);
            if (darkMode) {
                setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                setTextColor(Color.parseColor("#566370"));
            }
        }
        AppMethodBeat.o(40059);
    }
}
