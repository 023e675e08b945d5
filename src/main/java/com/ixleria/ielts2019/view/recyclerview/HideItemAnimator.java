package com.ixleria.ielts2019.view.recyclerview;

import android.support.v7.widget.DefaultItemAnimator;

/** Item animator that skips the cross-fade on changed rows, so a refreshed list does not flash. */
public class HideItemAnimator extends DefaultItemAnimator {
    public HideItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
