package com.ixleria.ielts2019.download.apkdownloader.proxy;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.Serializable;

/**
 * Desc 网络请求接口
 */

public interface IUpdateHttpService extends Serializable {

    /**
     * 下载
     * @param url      下载地址
     * @param path     文件保存的文件夹路径
     * @param fileName 文件名称
     * @param listener 下载进度监听
     */
    void download( @NonNull String url,@NonNull String path,@NonNull String fileName, @NonNull final ProgressListener listener);

    interface ProgressListener{
        /**
         * 更新下载进度信息
         *
         * @param progress 下载进度,[0,1]
         * @param total  当前正在下载文件的总大小,单位:字节
         */
        void onProgress(float progress, long total);
        /**
         * 下载完成
         *
         * @param file 下载的文件
         */
        void onCompleted(File file);
        /**
         * 下载失败
         *
         * @param throwable 错误信息
         */
        void onError(Throwable throwable);
    }
}
