/*
 * Two argument-free hooks marking that a request finished or was aborted.
 */
package com.dramevel.koo_core.net.callback;

public interface ResultLifecycle {
    void onFinished();
    void onAborted();
}
