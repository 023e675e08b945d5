/*
 * Callbacks PlayerLayout fires for taps on its front and back containers.
 */
package com.dramevel.koo_common.lm_playerlayout;

public interface PlayerLayoutListener {
    //点击前方
    void onFrontClick();
    //点击后方
    void onBackClick();
}
