/*
 * Single no-argument callback method, for callers to run on an action.
 */
package com.dramevel.salelivechat.callbacks;

public interface ActionCallback {
    void onAction();
}
