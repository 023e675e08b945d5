/*
 * A callback pair that reports a failed or successful upload, each with a message.
 */
package com.tencent.mars.xlog;

public interface KlogUploadListener {
    void uploadFail(String msg);

    void uploadSuccess(String msg);
}
