/*
 * Declares two callbacks for implementers: onHongUp, given a host-activity flag, and onTimeOut.
 */
package com.dramevel.koo_common.lm_stateview;

public interface StateViewListener {

    void onHongUp(boolean isHostActivity);

    void onTimeOut();

}
