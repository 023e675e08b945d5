package com.ixleria.ielts2019.download.apkdownloader.handler.impl;

import com.ixleria.ielts2019.download.apkdownloader.ApkDownloader;
import com.ixleria.ielts2019.download.apkdownloader.entity.UpdateError;
import com.ixleria.ielts2019.download.apkdownloader.listener.UpdateCallback;
import com.ixleria.ielts2019.download.apkdownloader.logger.Logger;

/**
 * Hands an update failure on to the callback set with setOnUpdateFailureListener, and logs it.
 */
public class UpdateErrorListener {

    public void onError(UpdateError error) {
        Logger.log("更新失败: " + error.getDetailMsg());
        UpdateCallback callback = ApkDownloader.get().onUpdateFailureListener;
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
