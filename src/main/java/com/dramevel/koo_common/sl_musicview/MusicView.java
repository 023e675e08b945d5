/*
 * Shows a music placeholder whose note image spins continuously. The rotation starts as soon as
 * the view is constructed, and callers control it through pauseAnimation and resumeAnimation. On
 * API 19 and above these truly pause and resume. Below that they cancel the animation and start it
 * again, so the note jumps back to its 0° starting angle.
 */
package com.dramevel.koo_common.sl_musicview;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MusicView extends RelativeLayout {

    private View noteView;
    /**
     * Package-visible and built in the constructor. resumeAnimation rebuilds it if it is ever
     * null.
     */
    ObjectAnimator rotationAnimator;
    /** True when the animator was running or paused as the view left its window. */
    private boolean cancelledOnDetach;
    /** Follows the last pauseAnimation or resumeAnimation call. */
    private boolean pausedByCaller;

    public MusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(39948);
        initView();
        // Must follow initView, because the animator targets noteView, which only exists after
        // inflation.
        initAnimator();
        AppMethodBeat.o(39948);
    }


    private void initView() {
        AppMethodBeat.i(39949);
        inflate(getContext(), R.layout.view_music, this);
        noteView = findViewById(R.id.music_iv_note);
        this.setBackgroundColor(Color.parseColor("#F6FAFC"));
        AppMethodBeat.o(39949);
    }

    @SuppressLint("WrongConstant")
    private void initAnimator() {
        AppMethodBeat.i(39950);
        rotationAnimator =
                ObjectAnimator.ofFloat(noteView, "rotation", new float[]{0.0F, 360.0F});
        rotationAnimator.setDuration(7000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
        AppMethodBeat.o(39950);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cancelledOnDetach && rotationAnimator != null) {
            cancelledOnDetach = false;
            if (Build.VERSION.SDK_INT >= 19) {
                rotationAnimator.start();
                if (pausedByCaller) {
                    rotationAnimator.pause();
                }
            } else if (!pausedByCaller) {
                rotationAnimator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotationAnimator != null && rotationAnimator.isStarted()) {
            cancelledOnDetach = true;
            rotationAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void resumeAnimation() {
        AppMethodBeat.i(39951);
        pausedByCaller = false;
        if (rotationAnimator == null) {
            initAnimator();
        }
        // resume() only affects an animator that is currently paused. Older platforms lack
        // pause/resume, so start() is used there and restarts from 0°.
        if (Build.VERSION.SDK_INT >= 19) {
            rotationAnimator.resume();
        } else {
            rotationAnimator.start();
        }
        AppMethodBeat.o(39951);
    }

    public void pauseAnimation() {
        AppMethodBeat.i(39952);
        pausedByCaller = true;
        if (rotationAnimator != null) {
            // Below API 19, cancel() stops the note at its current angle. The next resumeAnimation
            // then restarts the turn from 0°.
            if (Build.VERSION.SDK_INT >= 19) {
                rotationAnimator.pause();
            } else {
                rotationAnimator.cancel();
            }
        }
        AppMethodBeat.o(39952);
    }
}
