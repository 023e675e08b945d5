/*
 * Gives a RelativeLayout a vertical slide whenever its visibility is switched to shown or gone.
 * Both constructors build the two slide animations before any visibility change. The overridden
 * setVisibility then plays the matching animation before handing the new visibility to the base
 * view. INVISIBLE is passed through with no animation.
 */
package com.dramevel.salelivechat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class BottomShowBaseLayout extends RelativeLayout {
    /**
     * Slides the view up from one full view height below its place, over 100 ms. For a 200 px tall
     * bar, it starts 200 px lower and rises to 0.
     */
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;


    public BottomShowBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(40885);
        initAnimations();
        AppMethodBeat.o(40885);
    }

    public BottomShowBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(40886);
        initAnimations();
        AppMethodBeat.o(40886);
    }


    @Override
    public void setVisibility(int visibility) {
        AppMethodBeat.i(40887);
        // Any running slide is cleared first, so a quick show-then-hide replaces the old animation
        // instead of stacking on it.
        if (visibility == View.VISIBLE) {
            clearAnimation();
            startAnimation(showAnimation);
        } else if (visibility == View.GONE) {
            clearAnimation();
            startAnimation(hideAnimation);
        }
        super.setVisibility(visibility);
        AppMethodBeat.o(40887);
    }


    private void initAnimations() {
        AppMethodBeat.i(40888);
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(100);

        // Mirror of the show slide: from its own place down by one own height.
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        hideAnimation.setDuration(100);
        AppMethodBeat.o(40888);
    }



}
