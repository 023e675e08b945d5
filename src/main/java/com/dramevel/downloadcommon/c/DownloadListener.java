package com.dramevel.downloadcommon.c;

/**
 * DownloadListener 下载监听接口
 */
public interface DownloadListener {

    /**
     * 开始下载
     */
    void onStart();

    /**
     * 下载完成
     */
    void onFinish();

    /**
     * 错误
     * 
     * @param errorCode 错误码
     */
    void onError(int errorCode, Exception e);

    /**
     * 下载进度
     * 
     * @param progress 已下载字节数
     */
    void onProgress(long progress);
}
