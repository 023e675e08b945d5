package com.ixleria.ielts2019.download.apkdownloader.listener;

import com.ixleria.ielts2019.download.apkdownloader.entity.UpdateError;

/**
 * Told when an update fails.
 */
public interface UpdateCallback {
    void onFailure(UpdateError error);
}
