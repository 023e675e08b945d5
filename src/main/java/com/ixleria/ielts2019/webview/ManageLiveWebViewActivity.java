/*
 * Behaves exactly as WebViewActivity, except that window focus changes are also passed to
 * AppMethodBeat.at.
 */
package com.ixleria.ielts2019.webview;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ManageLiveWebViewActivity extends WebViewActivity {

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
