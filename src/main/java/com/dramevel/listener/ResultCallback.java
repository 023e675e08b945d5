/*
 * Callback that returns four strings from a parse request; ConfigFetcher decodes the first.
 */
package com.dramevel.listener;

public interface ResultCallback {
    /**
     * 成功回调
     */
    void onResult(String classId, String param, String customer, String userInfo);
}
