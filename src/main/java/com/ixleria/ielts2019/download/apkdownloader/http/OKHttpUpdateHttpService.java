/*
 * Adapts FileDownloader to IUpdateHttpService by forwarding each download and passing its
 * progress, completion and errors on to the ProgressListener. A static flag shared by all
 * instances turns away a new download call while one is in flight. The flag is cleared on
 * completion, on error, or by cancelDownload.
 */
package com.ixleria.ielts2019.download.apkdownloader.http;

import android.support.annotation.NonNull;

import com.ixleria.ielts2019.download.apkdownloader.proxy.IUpdateHttpService;
import com.ixleria.ielts2019.utils.function.Logger;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * Desc ${OKHttp版本更新网络请求引擎基于FileDownloader}
 */

public class OKHttpUpdateHttpService implements IUpdateHttpService {

    /**
     * Needed because IUpdateHttpService extends Serializable.
     */
    private static final long serialVersionUID = -1787102753399912012L;

    public static boolean isDownloading = false;

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final ProgressListener listener) {
        // A second call while busy is only logged, and its listener never receives a callback.
        if(isDownloading){
            Logger.logDebug("OKHttpUpdateHttpService","isDownloading:"+isDownloading);
            return;
        }
        isDownloading = true;
        FileDownloader.download(url, path, fileName, new FileDownloader.DownloadCallback() {
            @Override
            public void onStart() {
                isDownloading = true;
            }

            @Override
            public void onCompleted(File file) {
                isDownloading = false;
                listener.onCompleted(file);
            }

            @Override
            public void onProgress(float progress, long total) {
                isDownloading = true;
                listener.onProgress(progress, total);
            }

            @Override
            public void onError(Throwable throwable) {
                isDownloading = false;
                listener.onError(throwable);
            }
        });
    }

    public void cancelDownload(@NonNull String url) {
        // Only resets the shared flag so that the next download call is accepted.
        isDownloading = false;
    }

    /**
     * Copies params into a key-sorted map of toString values; a null value makes toString throw
     * NullPointerException.
     */
    private Map<String, String> transform(Map<String, Object> params) {
        Map<String, String> newMap = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            newMap.put(entry.getKey(), entry.getValue().toString());
        }
        return newMap;
    }
}
