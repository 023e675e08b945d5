package com.ixleria.ielts2019.download.apkdownloader.service;

import java.io.File;

/**
 * Desc 下载进度监听
 */

public interface DownloadListener {

    /**
     * 更新下载进度信息
     *
     * @param progress 下载进度,[0,1]
     * @param total  当前正在下载文件的总大小,单位:字节
     */
    void onProgress(float progress, long total);

    /**
     * 下载完毕后返回下载好的apk文件
     *
     * @param apk 下载的文件
     */
    boolean onCompleted(File apk);

    /**
     * 下载失败
     *
     * @param throwable 错误信息
     */
    void onError(Throwable throwable);

}
