/*
 * Shows a looping frame animation. The image view from the inflated layout gets a drawable
 * resource as its background, which is cast to AnimationDrawable and started during construction.
 */
package com.dramevel.koo_common.MusicPlayAnimate;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 音量播放效果
 */
public class VoicePlayView extends RelativeLayout {


    private ImageView voiceImage;
    private AnimationDrawable voiceAnimation;

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(39336);
        initView(context);
        AppMethodBeat.o(39336);
    }

    public VoicePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(39337);
        initView(context);
        AppMethodBeat.o(39337);
    }

    private void initView(Context context){
        AppMethodBeat.i(39338);
        LayoutInflater.from(context).inflate(R.layout.view_voiceplay, this);
        // A color value of 0 is fully transparent, so only the inflated image is drawn.
        setBackgroundColor(0);
        voiceImage = findViewById(R.id.voicePlayImage);
        voiceImage.setBackgroundResource(R.drawable.animlist_voice);
        // The cast throws ClassCastException if the background is not an AnimationDrawable;
        // otherwise the frames start playing as soon as the view is built.
        voiceAnimation = (AnimationDrawable) voiceImage.getBackground();
        if (voiceAnimation != null)
            voiceAnimation.start();
        AppMethodBeat.o(39338);
    }

}
