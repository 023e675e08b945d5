/*
 * Receives a download's start, its failure, or the stored file's name.
 */
package com.dramevel.chat.voicemodule.download;

public interface DownloadCallback {
    void onStart();
    void onError(Exception e);
    void onSuccess(String fileName);
}
