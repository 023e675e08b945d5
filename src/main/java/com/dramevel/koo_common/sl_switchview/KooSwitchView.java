/*
 * Gives a stock Android Switch this app's look by setting its thumb and track drawables from
 * R when it is inflated from XML. Each AppMethodBeat.i call is paired with an
 * AppMethodBeat.o call carrying the same id, marking where the method is entered and left.
 */
package com.dramevel.koo_common.sl_switchview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Switch;

import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class KooSwitchView extends Switch{

    public KooSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(40201);
        // The drawables are set in the constructor, so any thumb or track attributes given in the
        // layout XML are replaced.
        applyStyle();
        AppMethodBeat.o(40201);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyStyle(){
        AppMethodBeat.i(40202);
        setThumbResource(R.drawable.switch_thumb_selector);
        setTrackResource(R.drawable.switch_track_gray);
        AppMethodBeat.o(40202);
    }
}
