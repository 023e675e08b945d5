package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sale playback's video: a VodVideoView that also tells whether its picture is on screen.
 */
public class SaleVodVideoView extends VodVideoView {

    public SaleVodVideoView(Context context) {
        super(context);
    }

    public SaleVodVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaleVodVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isVideoShow() {
        return getVisibility() == View.VISIBLE && hasVideo();
    }
}
