/*
 * Download listener for IxleriaDownLoadInfo tasks that reacts only to errors. It logs each
 * failure and reports it as an exception, and every other progress and state event is ignored.
 */
package com.ixleria.ielts2019.base;

import android.content.Context;

import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;

public class DownloadCallback implements DownLoadListener {
    /**
     * The context is not stored, so the callback holds no reference to it.
     */
    public DownloadCallback(Context context) {

    }

    @Override
    public void onStarted(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo downLoadInfo, String speed) {

    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onDownloadError(final IxleriaDownLoadInfo downLoadInfo, final IxleriaDownloadException ixleriaDownloadException) {
        // Both arguments are dereferenced, so a null info or exception here throws inside the
        // listener.
        AppLogger.error("下载出错",downLoadInfo.toString()+"\n"+ixleriaDownloadException.toString());
        // The download exception is wrapped as the cause, so the crash report keeps its stack
        // trace along with the task description.
        com.ixleria.ielts2019.utils.function.provider.AppCrashInit.reportException(new Exception("录播下载出错:" +downLoadInfo.toString(),ixleriaDownloadException));
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo downLoadInfo) {

    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo downLoadInfo) {

    }

}
