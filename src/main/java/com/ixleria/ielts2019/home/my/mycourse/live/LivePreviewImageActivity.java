/*
 * Image preview screen that passes each window focus change to AppMethodBeat after the normal
 * handling.
 */
package com.ixleria.ielts2019.home.my.mycourse.live;

import com.ixleria.ielts2019.libattachment.ui.PreviewImageActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LivePreviewImageActivity extends PreviewImageActivity {

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
