/*
 * Callback for download progress counts and integer status changes.
 */
package com.dramevel.downloadcommon.c;

/**
 * ProgressCallback 下载进度回调
 */
public interface ProgressCallback {

    /**
     * 下载进度回调
     */
    void onProgress(long progress);

    void onStatus(int status);

}
