/*
 * Lifecycle callbacks for one download, each given the download's info and a Context. The events
 * are start, start with a specific URL, fail with its exception, pause, resume, stop and finish.
 */
package com.ixleria.downLoad;

import android.content.Context;

/**
 * 下载状态的变化情况
 */

public interface DownLoadRecord {

    void start(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context);

    void startWithUrl(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context, String url);

    void fail(IxleriaDownLoadInfo ixleriaDownLoadInfo, IxleriaDownloadException ixleriaDownloadException, Context context);

    void pause(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context);

    void resume(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context);

    void stop(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context);

    void finish(IxleriaDownLoadInfo ixleriaDownLoadInfo, Context context);

}
