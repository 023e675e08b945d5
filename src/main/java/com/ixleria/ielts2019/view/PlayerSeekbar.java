/*
 * An AppCompat SeekBar that adds nothing but the two standard constructors, so layouts can name
 * it.
 */
package com.ixleria.ielts2019.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/** The audio player's progress bar. */
public class PlayerSeekbar extends AppCompatSeekBar {
    public PlayerSeekbar(Context context) {
        super(context);
    }

    public PlayerSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
