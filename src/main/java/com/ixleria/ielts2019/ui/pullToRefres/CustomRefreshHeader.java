/*
 * Drives a pull-to-refresh header built from two stacked images. While the user drags, the first
 * image shows a still frame chosen by how far the drag has gone. When refresh begins, that image
 * is hidden and the second one plays an intro frame animation, and a follow-up animation is posted
 * to replace it. The callbacks share isRunAnimation and mAnimationDrawable: begin sets the flag
 * and starts a drawable, complete and reset clear it and stop the current drawable, and the
 * delayed swap rechecks the flag first.
 */
package com.ixleria.ielts2019.ui.pullToRefres;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import com.ixleria.ielts2019.R;

import java.lang.reflect.Field;

public class CustomRefreshHeader extends FrameLayout implements PtrUIHandler {
    ImageView ivFrameAnim;
    ImageView ivFrameAnim2;

    /**
     * True from an animated refresh start until complete or reset; it blocks a second start and
     * tells the delayed swap whether the refresh is still running.
     */
    private boolean isRunAnimation = false;

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRefreshHeader(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Inflates into this view itself; every callback returns early if either image lookup came
     * back null.
     */
    private void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_refresh_header, this);
        ivFrameAnim = (ImageView) findViewById(R.id.iv_frame_anim);
        ivFrameAnim2 = (ImageView) findViewById(R.id.iv_frame_anim2);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Reset also stops a still-running animation when complete was never called.
        if (isRunAnimation) {
            isRunAnimation = false;
            if (null != mAnimationDrawable) {
                mAnimationDrawable.stop();
            }
        }
        if (null == ivFrameAnim || null == ivFrameAnim2) {
            return;
        }
        ivFrameAnim.setVisibility(VISIBLE);
        ivFrameAnim2.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (null == ivFrameAnim || null == ivFrameAnim2) {
            return;
        }
        ivFrameAnim.setVisibility(VISIBLE);
        ivFrameAnim2.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (null == ivFrameAnim || null == ivFrameAnim2) {
            return;
        }
        if (!isRunAnimation) {
            isRunAnimation = true;

            ivFrameAnim.setVisibility(INVISIBLE);
            ivFrameAnim2.setVisibility(VISIBLE);

            mAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_anim_pull_to_refresh1);
            if (null != mAnimationDrawable) {
                ivFrameAnim2.setImageDrawable(mAnimationDrawable);
                mAnimationDrawable.start();

                // The intro's frame durations are summed and the swap is posted at 90% of the
                // total, so frames totalling 1000 ms swap after 900 ms.
                int duration = 0;
                for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
                    duration += mAnimationDrawable.getDuration(i);
                }
                ivFrameAnim2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the swap once complete or reset has cleared the flag; storing the
                        // new drawable in the field lets later stop calls reach it.
                        if (isRunAnimation) {
                            mAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_anim_pull_to_refresh);
                            ivFrameAnim2.setImageDrawable(mAnimationDrawable);
                            mAnimationDrawable.start();
                        }
                    }
                }, (int)(duration * 0.9f));
            }
        }
    }

    /**
     * Holds whichever animation the second image is playing; complete and reset stop only this
     * one.
     */
    private AnimationDrawable mAnimationDrawable;
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (null == ivFrameAnim || null == ivFrameAnim2) {
            return;
        }
        if (isRunAnimation) {
            isRunAnimation = false;
            if (null != mAnimationDrawable) {
                mAnimationDrawable.stop();
            }
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (null == ivFrameAnim) {
            return;
        }

        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();

        // Only while touched and not past the offset: the current position is scaled to 0..20, e.g.
        // 30 of 100 gives 6, shown as drawable page_refresh_00006.
        if (isUnderTouch && currentPos <= mOffsetToRefresh) {
            int index = (int)(20 * (((double)currentPos) / mOffsetToRefresh));

            // The id is read by reflection from R.drawable; a missing name just prints the trace
            // and leaves the previous frame.
            try {
                final String frameNumStr = getDoubleNumStr(index);
                // Frame drawables are looked up by name
                final Field field = R.drawable.class.getDeclaredField("page_refresh_000" + frameNumStr);
                final int resId = Integer.parseInt(field.get(null).toString());
                ivFrameAnim.setImageResource(resId);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Pads to two digits: 6 becomes "06", 20 stays "20".
     */
    private String getDoubleNumStr(int num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return num + "";
        }
    }
}
