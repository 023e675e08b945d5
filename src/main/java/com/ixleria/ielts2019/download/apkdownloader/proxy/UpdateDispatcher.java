package com.ixleria.ielts2019.download.apkdownloader.proxy;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixleria.ielts2019.download.apkdownloader.entity.UpdateEntity;
import com.ixleria.ielts2019.download.apkdownloader.service.DownloadListener;

/**
 * Desc 更新的调度者
 */

public interface UpdateDispatcher {


    /**
     * 开始更新
     *
     * @param updateEntity 更新实体
     * @param listener 下载进度监听,可空
     */
    void startUpdate(@NonNull UpdateEntity updateEntity, @Nullable DownloadListener listener);

}
