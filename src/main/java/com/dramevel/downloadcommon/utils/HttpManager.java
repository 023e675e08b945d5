/*
 * Provides one process-wide OkHttpClient behind a lazily built singleton. It exposes three
 * asynchronous request shapes: a plain GET, a GET for a byte range, and a parameterized request
 * handed to JsonHttpClient, which shares the same client. Each GET here carries a User-Agent of
 * android, plus an Authorization header when a token is given. Results arrive only through the
 * passed OkHttp Callback or ErrorListener.
 */
package com.dramevel.downloadcommon.utils;

import com.dramevel.downloadcommon.c.ErrorListener;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpManager {

    private OkHttpClient client;
    private JsonHttpClient jsonClient;
    private static volatile HttpManager instance ;


    public void request(String url, Map params, boolean isPostMode, ErrorListener listener) {
        if(jsonClient!=null){
            jsonClient.request(url,params,isPostMode,listener);
        }
    }

    /**
     * The Range header is inclusive at both ends, so start 0 and end 1023 asks for the first 1024
     * bytes.
     */
    public void requestRange(String url, String token, long start, long end, Callback callback) throws IOException{
        Request request;
        if(token!=null){
            request = new Request.Builder().addHeader("User-Agent", "android").addHeader("Range", "bytes=" + start + "-" + end).url(url).addHeader("Authorization", token).build();
        }else{
            request = new Request.Builder().addHeader("User-Agent", "android").addHeader("Range", "bytes=" + start + "-" + end).url(url).build();
        }

        enqueue(request,callback);
    }

    public void enqueueGet(String url, String token, Callback callback) throws IOException{
        Request request;
        if(token!=null){
            request = new Request.Builder().url(url).addHeader("Authorization", token).addHeader("User-Agent", "android").build();
        }else{
            request = new Request.Builder().url(url).addHeader("User-Agent", "android").build();
        }

        enqueue(request,callback);
    }

    private void enqueue(Request request, Callback callback) throws IOException {
        // enqueue returns at once; OkHttp runs the call on its dispatcher threads and invokes
        // callback afterwards.
        client.newCall(request).enqueue(callback);
    }

    public static HttpManager getInstance() {
        // Double-checked locking; instance is volatile, so no thread sees a partly built object.
        if (instance== null) {
            synchronized (HttpManager.class) {
                if (instance== null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }


    private HttpManager() {
        // Connects and writes time out after 10 seconds and reads after 25, and every call from
        // either helper uses these limits.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS).build();
        jsonClient = new JsonHttpClient(client);

    }

}
