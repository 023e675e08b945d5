/*
 * Stand-in for the streaming library's NullEffect; the stand-in living view applies no filter.
 */
package com.talrebex.jmedia.laifeng.video.effect;

import android.content.Context;

public class NullEffect extends Effect {

    public NullEffect(Context context) {
        super(context);
    }
}
