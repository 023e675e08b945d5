/*
 * Receives an integer code and a message when a request ends in error.
 */
package com.dramevel.koo_core.net.callback;

public interface ErrorCallback {
    void onError(int code, String msg);
}
