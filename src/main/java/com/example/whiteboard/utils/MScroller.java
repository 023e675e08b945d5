/*
 * A Scroller whose startScroll can be forced to zero duration through the public noDuration flag,
 * making a scroll jump straight to its end.
 */
package com.example.whiteboard.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class MScroller extends Scroller {
    public boolean noDuration;

    public void setNoDuration(boolean noDuration) {
        this.noDuration = noDuration;
    }

    public MScroller(Context context) {
        super(context);
    }

    public MScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // With the flag set, the requested duration is replaced by 0 so the scroll finishes at
        // once.
        if (noDuration) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    private static final Interpolator sInterpolator = new Interpolator() {
        // Eases out with (t-1)^5+1, giving 0 at t=0 and 1 at t=1, rising fast early and slowing
        // near the end.
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
}
