/*
 * Callback contract for closing an option picker or selecting a position within a group.
 */
package com.dramevel.koo_common.sl_chooseoption;

public interface ChooseListener {

    void close();
    void select(int group,int position);
}
