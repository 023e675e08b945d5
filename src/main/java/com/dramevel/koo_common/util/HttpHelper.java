package com.dramevel.koo_common.util;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One shared OkHttp client for the small GET requests of the live rooms; answers arrive on
 * OkHttp's own threads through the given callback.
 */
public class HttpHelper {
    private static volatile HttpHelper instance;
    private final OkHttpClient client;

    private HttpHelper() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    public void request(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /**
     * Sends the token as the Authorization header when one is given. An invalid URL throws
     * IOException instead of reaching the callback.
     */
    public void requestWithAuth(String url, String token, Callback callback) throws IOException {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException | NullPointerException e) {
            throw new IOException("bad url: " + url, e);
        }
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", token);
        }
        client.newCall(builder.build()).enqueue(callback);
    }
}
