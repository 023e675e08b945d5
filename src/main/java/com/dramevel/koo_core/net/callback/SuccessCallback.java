/*
 * Receives the response body text of a successful request.
 */
package com.dramevel.koo_core.net.callback;

public interface SuccessCallback {
    void onSuccess(String responseInfo);
}
