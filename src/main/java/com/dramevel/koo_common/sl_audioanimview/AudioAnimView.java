/*
 * A view that inflates a layout holding an image view, sets a frame-by-frame animation drawable as
 * that image's background, and starts the animation as soon as the view is constructed.
 */
package com.dramevel.koo_common.sl_audioanimview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;

/**
 * 音频播放动画
 */
public class AudioAnimView extends RelativeLayout {

    private ImageView animImage;

    public AudioAnimView(Context context, AttributeSet attrs) {
        // Delegates with a zero default style attribute, so only the XML attributes style the
        // view.
        this(context, attrs, 0);
    }

    public AudioAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Passing this as the root attaches the inflated layout directly as a child of this view.
        inflate(getContext(), R.layout.view_audio_anim, this);
        animImage = findViewById(R.id.iv_audio_anim);
        animImage.setBackgroundResource(R.drawable.animlist_audio);
        // The cast holds only if the drawable resource is an animation list. Any other drawable
        // type throws ClassCastException here.
        AnimationDrawable frameAnim = (AnimationDrawable) animImage.getBackground();
        frameAnim.start();
    }

    public void setPlaying(boolean isPlaying) {
    }
}
