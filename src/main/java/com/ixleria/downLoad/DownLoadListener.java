/*
 * Callbacks for a download's progress: started, waiting, progress, completed, error with its
 * exception, paused, and speed. Each receives the download's info, and the speed callback also
 * receives the speed as a string.
 */
package com.ixleria.downLoad;

public interface DownLoadListener {

    void onStarted(IxleriaDownLoadInfo ixleriaDownLoadInfo);

    void onWaiting(IxleriaDownLoadInfo ixleriaDownloadInfo);

    void onDownloadProgress(IxleriaDownLoadInfo ixleriaDownloadInfo);

    void onDownloadCompleted(IxleriaDownLoadInfo ixleriaDownloadInfo);

    void onDownloadError(IxleriaDownLoadInfo ixleriaDownloadInfo, IxleriaDownloadException exception);

    void onDownloadPaused(IxleriaDownLoadInfo ixleriaDownloadInfo);

    void onDownloadSpeed(IxleriaDownLoadInfo ixleriaDownLoadInfo, String speed);
}
