/*
 * Stand-in for the streaming library's GrayEffect; the stand-in living view applies no filter.
 */
package com.talrebex.jmedia.laifeng.video.effect;

import android.content.Context;

public class GrayEffect extends Effect {

    public GrayEffect(Context context) {
        super(context);
    }
}
