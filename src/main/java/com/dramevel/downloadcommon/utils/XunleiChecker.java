/*
 * Fetches baseUrl plus middleTxt with a plain GET and tells the callback whether the response text
 * contains a fixed lowercase marker; on a transport error only the exception is passed on.
 */
package com.dramevel.downloadcommon.utils;

import com.dramevel.downloadcommon.c.ErrorListener;

public class XunleiChecker {

    public static void checkXunlei(final String _baseUrl, final String _middleTxt, final CheckCallback callback) {


        HttpManager.getInstance().request(_baseUrl + _middleTxt, null, false, new ErrorListener() {
            @Override
            public void onResult(String result) {
                // callback is used without a null check, so it must be non-null.
                callback.onResult(result.contains("xunlei"));
            }

            @Override
            public void onError(int error, Exception e) {
                callback.onError(e);
            }
        });

    }

    public interface CheckCallback {
        public void onResult(boolean isDownloadXunlei);

        public void onError(Exception e);
    }
}
