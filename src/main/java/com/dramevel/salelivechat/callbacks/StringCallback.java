/*
 * Receives one string result through a single callback method.
 */
package com.dramevel.salelivechat.callbacks;

public interface StringCallback {
    void onResult(String result);
}
