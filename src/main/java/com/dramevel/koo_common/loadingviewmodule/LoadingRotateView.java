/*
 * Shows an image that spins without end around its centre, making one full turn every 600 ms at
 * constant speed. initView inflates the layout, then builds the rotation and attaches it; no other
 * state is kept.
 */
package com.dramevel.koo_common.loadingviewmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;

public class LoadingRotateView extends RelativeLayout {

    public LoadingRotateView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingRotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private ImageView rotateImage;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.loadingview_rotate, this);
        rotateImage = findViewById(R.id.rotateImageView);

        // Pivot values of 0.5 relative to self put the axis at the image's centre, so the image
        // turns in place.
        RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        anim.setDuration(600);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setFillAfter(true);
        anim.setStartOffset(10);
        // setAnimation only attaches the animation, so it runs once the image is drawn, after the
        // 10 ms start offset.
        rotateImage.setAnimation(anim);
    }

}
