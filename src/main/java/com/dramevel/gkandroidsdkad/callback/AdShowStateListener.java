/*
 * Two no-argument callbacks, one for large display and one for small.
 */
package com.dramevel.gkandroidsdkad.callback;

public interface AdShowStateListener {

    void onAdShowLarge();

    void onAdShowSmall();
}
