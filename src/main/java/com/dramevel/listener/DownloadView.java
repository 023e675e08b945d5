/*
 * Lifecycle callbacks for downloading a document, keyed by document id except the speed callback,
 * which is keyed by host. onParsed gives the implementor a ResultCallback to answer through, and
 * ConfigFetcher.loadUrl waits on that answer to continue.
 */
package com.dramevel.listener;

public interface DownloadView {
    /**
     * 下载开始
     */
    void onStart(String docId);

    /**
     * 下载结束
     */
    void onComplete(String docId);

    /**
     * 下载异常
     * @param docId 文档Id
     * @param errCode 错误码
     * @param e 异常信息
     */
    void onError(String docId, int errCode, Exception e);

    /**
     * 文档解析
     * @param docId 文档Id
     * @param callback 回调
     */
    void onParsed(String docId, ResultCallback callback);

    /**
     * 下载进度
     * @param progress 进度
     */
    void onProgress(String docId, long progress);

    /**
     * 文件总大小
     * @param docId 文档id
     * @param size 文件总大小
     */
    void onSizeKnown(String docId, long size);

    /**
     * 下载速度
     * @param speed 下载文档速度
     */
    void onSpeedChanged(String host, long speed);

    /**
     * 取消下载
     */
    void onCancel(String docId);
}
