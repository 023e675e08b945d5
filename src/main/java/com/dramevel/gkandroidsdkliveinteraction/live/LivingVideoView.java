/*
 * Video view for the TRTC SDK that can raise its rendering surfaces above other views. onTop is
 * set only by the constructor that takes a boolean; the XML constructor leaves it false.
 */
package com.dramevel.gkandroidsdkliveinteraction.live;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.liteav.renderer.TXCGLSurfaceView;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * @Describe:LivingVideoView.java
 */
public class LivingVideoView extends TXCloudVideoView {
    private boolean onTop = false;

    public LivingVideoView(Context context) {
        super(context);
    }

    public LivingVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LivingVideoView(Context context, boolean onTop) {
        this(context);
        this.onTop = onTop;
    }

    @Override
    public void addVideoView(TXCGLSurfaceView videoView) {
        super.addVideoView(videoView);
        // Surface views draw in a separate layer, so raising the z-order lets this view, such as
        // the local preview, show over video behind it.
        if (onTop) {
            videoView.setZOrderOnTop(true);
            videoView.setZOrderMediaOverlay(true);
        }
    }
}
