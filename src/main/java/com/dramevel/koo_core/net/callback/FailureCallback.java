/*
 * Argument-free notice that a request failed without producing a response.
 */
package com.dramevel.koo_core.net.callback;

public interface FailureCallback {
    void onFailure();
}
