/*
 * Looks up a file's size by sending an authenticated request to its URL and reading the response
 * body's content length. The callback runs only for a 200 response. A failed request or any other
 * status never calls it. The body is closed in both response paths.
 */
package com.dramevel.koo_common.teachmaterials;

import com.dramevel.koo_common.util.HttpHelper;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FileSizeFetcher {
    public static void fetchSize(String url,final ContentLengthCallback callback){

        try {
            HttpHelper.getInstance().requestWithAuth(url, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response resp) {
                    if(resp.code() != 200){
                        closeQuietly(new Closeable[]{resp.body()});
                        return;
                    }
                   // A body without a declared length yields -1, which is passed on unchanged.
                   long contentLength = resp.body().contentLength();
                    if(callback!= null){
                        callback.onContentLength(contentLength);
                    }

                    closeQuietly(new Closeable[]{resp.body()});
                    return;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes each non-null item in order and stops at the first IOException. The finally block
     * always nulls every array slot afterwards.
     */
    private static void closeQuietly(Closeable... closeables) {
        try {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            // ignored; remaining closeables are not closed
        } finally {
            for (int i = 0; i < closeables.length; i++) {
                closeables[i] = null;
            }
        }
    }
}
