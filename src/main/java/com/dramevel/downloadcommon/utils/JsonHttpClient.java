/*
 * Sends asynchronous HTTP requests over a shared OkHttpClient and hands the raw response text to
 * an ErrorListener. request picks POST, which serializes the map into a flat JSON object body
 * through UrlUtils.toJson, or GET, which appends the map as query parameters. A transport failure
 * becomes onError with ERROR_NETWORK. Any completed response, whatever its HTTP status, becomes
 * onResult with the body as a string.
 */
package com.dramevel.downloadcommon.utils;

import android.net.Uri;

import com.dramevel.downloadcommon.c.ErrorListener;
import com.dramevel.downloadcommon.module.ErrorCodes;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JsonHttpClient {

    private OkHttpClient client;

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public JsonHttpClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * params is a raw Map but is read as Map<String, String> downstream, so callers must pass
     * String keys and values or reading them fails with a ClassCastException.
     */
    public void request(String url, Map params, boolean isPostMode, ErrorListener listener) {
        if (isPostMode) {
            post(url, params, listener);
        } else {
            get(url, params, listener);
        }
    }

    private void post(String url, Map params, ErrorListener listener) {
        postJson(url, params, listener);
    }


    private void get(String url, Map params, ErrorListener listener) {
        getWithParams(url, params, listener);
    }


    private void postJson(String url, Map<String, String> map, final ErrorListener callback) {
        Request request = buildJsonRequest(url, map);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(ErrorCodes.ERROR_NETWORK, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    // string() reads the whole body into memory and closes it; no status check is
                    // made, so an error page is also delivered as a result.
                    callback.onResult(response.body().string());
                }
            }
        });
    }

    private Request buildJsonRequest(String url, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        // A null or empty map still produces a POST, but toJson returns an empty string for it, so
        // the body is empty rather than "{}".
        RequestBody requestBody = RequestBody.create(JSON, UrlUtils.toJson(map));
        return new Request.Builder()
                .url(url)
                .addHeader("User-Agent", "android")
                .post(requestBody)
                .build();
    }


    private void getWithParams(String url, Map<String, String> map, final ErrorListener callback) {
        Request request = buildGetRequest(url, map);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(ErrorCodes.ERROR_NETWORK, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResult(response.body().string());
                } else {
                    // Without a listener the body is never read, so the response is closed here to
                    // release the connection.
                    response.close();
                }
            }
        });
    }

    // Appends the map entries to the URL as query parameters
    private Request buildGetRequest(String url, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (map != null && map.size() != 0) {
            Set<Map.Entry<String, String>> entries = map.entrySet();
            boolean added = false;
            // "Already has a query" is judged by the presence of both '?' and '='. Keys and values
            // are URL-encoded as they are appended.
            if (url.contains("?") && url.contains("=")) {
                for (Map.Entry<String, String> entry : entries) {
                    url += "&" + Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
                }
            } else {
                if (!url.endsWith("?")) {
                    url += "?";
                }
                for (Map.Entry<String, String> entry : entries) {
                    if (!added) {
                        url += Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
                        added = true;
                    } else {
                        url += "&" + Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
                    }
                }
            }
        }
        return new Request.Builder()
                .url(url)
                .addHeader("User-Agent", "android")
                .build();
    }

}
