/*
 * Callback with select(toOption, hdId) for a chosen option and close() for dismissal.
 */
package com.dramevel.koo_common.chooseoption;

public interface OnChooseListener {
    public void select(int toOption, int hdId);
    public void close();
}
