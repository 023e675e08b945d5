/*
 * A custom layout that shows a spinning CD. It inflates its own layout and sizes the CD image from
 * the root height once layout is known. It also starts an endless rotation animation during
 * construction.
 */
package com.dramevel.koo_common.MusicPlayAnimate;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 音乐播放器效果
 */
public class MusicPlayView extends RelativeLayout {

    private ImageView cdImage;
    private ImageView shadowImage;
    private RelativeLayout rootView;
    private ObjectAnimator rotateAnimator;
    private LinearLayout imageLayout;

    /**
     * Both constructors run initView, so the view is set up the same way whichever one the
     * inflater calls.
     */
    public MusicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(39332);
        initView(context);
        AppMethodBeat.o(39332);
    }

    public MusicPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(39333);
        initView(context);
        AppMethodBeat.o(39333);
    }

    private void initView(Context context){
        AppMethodBeat.i(39334);
        LayoutInflater.from(context).inflate(R.layout.view_musicplay, this);
        cdImage = findViewById(R.id.cd_music);
        shadowImage = findViewById(R.id.cd_shadow);
        rootView = findViewById(R.id.rootView);
        imageLayout = findViewById(R.id.imageLayout);
        // The height is zero before the first layout, so sizing waits for a global layout pass.
        // The listener is never removed, so it runs again on every later pass and follows any
        // height change.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AppMethodBeat.i(39331);
                // CD image is a square of half the root height
                int height = rootView.getHeight();
                ViewGroup.LayoutParams params = cdImage.getLayoutParams();
                // For example, a root 400 px high gives a 200×200 px CD image.
                if (params.height != height/2 || params.width != height/2) {
                    params.height = params.width = height/2;
                    cdImage.setLayoutParams(params);
                }
                AppMethodBeat.o(39331);
            }
        });

        RequestOptions options = new RequestOptions().skipMemoryCache(true).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(R.drawable.cd_music).apply(options).into(cdImage);
        Glide.with(context).load(R.drawable.cd_shadow).apply(options).into(shadowImage);
        // Rotation starts during construction, before the view is attached or sized.
        startRotation(cdImage);
        AppMethodBeat.o(39334);
    }

    @SuppressLint("WrongConstant")
    private void startRotation(ImageView obj){
        AppMethodBeat.i(39335);
        // Animates the view's rotation property from 0 to 360 degrees every 4000 ms. The linear
        // interpolator keeps the speed constant, so consecutive turns join without slowing at each
        // full turn.
        rotateAnimator = ObjectAnimator.ofFloat(obj, "rotation", 0, 360);
        rotateAnimator.setDuration(4000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.INFINITE);
        rotateAnimator.start();
        AppMethodBeat.o(39335);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rotateAnimator != null && !rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
