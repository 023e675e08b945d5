/*
 * Finds a remote file's size with a GET request, first mapping any local-proxy URL back to its
 * remote form, and reports the result through a ProgressCallback. The size goes out through
 * onProgress, and every failure goes out through onStatus with ERROR_DOWNLOAD_FAILED. The response
 * body is closed on both the success and the non-200 paths.
 */
package com.dramevel.downloadcommon.utils;

import com.dramevel.downloadcommon.c.ProgressCallback;
import com.dramevel.downloadcommon.module.ErrorCodes;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ContentLengthFetcher {
    /**
     * 发送http请求拿到contentLength
     */
    public static void fetchContentLength(String url, String token, ProgressCallback callback) {
        String remoteUrl = UrlUtils.removeLocalHost(url);
        try {
            // enqueueGet is asynchronous, so both callbacks run later on an OkHttp worker thread,
            // not on the caller's thread.
            HttpManager.getInstance().enqueueGet(remoteUrl, token, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onStatus(ErrorCodes.ERROR_DOWNLOAD_FAILED);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A non-200 response closes the body and reports a failed status to the
                    // callback.
                    if (response.code() != 200) {
                        closeQuietly(response.body());
                        if (callback != null) {
                            callback.onStatus(ErrorCodes.ERROR_DOWNLOAD_FAILED);
                        }
                        return;
                    }
                    // OkHttp reports -1 when the server sends no length, and that value is passed
                    // to onProgress as is.
                    long contentLength = response.body().contentLength();
                    if (callback != null) {
                        callback.onProgress(contentLength);
                    }
                    closeQuietly(response.body());
                }
            });
        } catch (IOException e) {
            if(callback != null){
                callback.onStatus(ErrorCodes.ERROR_DOWNLOAD_FAILED);
            }
            e.printStackTrace();
        }
    }


    /**
     * Closes each non-null entry and swallows errors; the first IOException ends the loop, so
     * entries after it are not closed.
     */
    private static void closeQuietly(Closeable... closes) {
        try {
            for (Closeable closable : closes) {
                if (closable != null) {
                    closable.close();
                }
            }
        } catch (IOException e) {
            // do nothing
        } finally {
            for (int i = 0; i < closes.length; i++) {
                closes[i] = null;
            }
        }
    }

}
