/*
 * Stand-in for the streaming library's image effect: the living view keeps the one set last.
 */
package com.talrebex.jmedia.laifeng.video.effect;

import android.content.Context;

public abstract class Effect {

    protected final Context context;

    protected Effect(Context context) {
        this.context = context;
    }
}
