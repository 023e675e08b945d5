/*
 * post turns every outcome into one callback call: a URL the request builder rejects and a network
 * error both give status 0, a reply outside 2xx gives its status code with an IOException, and a
 * 2xx reply gives the body text; a null callback gets nothing.
 */
package com.dramevel.koo_common.log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts report messages as JSON to a report server and hands the outcome to a ResultCallback on
 * OkHttp's thread. initClient builds the shared client once; later calls keep it.
 */
public class HttpPoster {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    /**
     * Synchronized so two first calls from different threads build one client, not two.
     */
    public static synchronized void initClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
    }

    public static void post(String url, String content, final ResultCallback callback) {
        initClient();
        Request request;
        try {
            // A malformed URL throws here, and the failure is reported at once on the caller's
            // thread, not OkHttp's.
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, content)).build();
        } catch (IllegalArgumentException e) {
            if (callback != null) callback.onFailure(0, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) callback.onFailure(0, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read before the callback check, and the finally closes the
                    // response on every path, including a null callback or a failed read, which
                    // releases the connection.
                    String body = response.body() != null ? response.body().string() : "";
                    if (callback == null) return;
                    if (response.isSuccessful()) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(response.code(), new IOException("HTTP " + response.code()));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }
}
