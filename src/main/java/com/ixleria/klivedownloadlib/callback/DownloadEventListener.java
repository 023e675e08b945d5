package com.ixleria.klivedownloadlib.callback;

import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

/**
 * Listener interface for download lifecycle events.
 */
public interface DownloadEventListener {

    void onAdded(KLiveDownloadEntity entity);

    void onStarted(KLiveDownloadEntity entity);

    void onStopped(KLiveDownloadEntity entity);

    void onFinished(KLiveDownloadEntity entity);

    void onError(KLiveDownloadEntity entity, int errorCode);

    void onProgress(KLiveDownloadEntity entity);

    /**
     * Receives an already formatted size string, delivered through the dispatcher's dispatchSpeed.
     */
    void onSpeedChanged(KLiveDownloadEntity entity, String speed);
}
