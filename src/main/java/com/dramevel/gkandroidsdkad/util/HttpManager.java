/*
 * Sends asynchronous HTTP requests through one shared OkHttp client held by a lazily created
 * singleton. Callers get the instance from getInstance and then call request, which builds a GET
 * or a POST from the method code. The callback goes to OkHttp's enqueue, so results arrive on
 * OkHttp's worker threads rather than the caller's.
 */
package com.dramevel.gkandroidsdkad.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpManager {
    public static int METHOD_GET = 2;
    public static int METHOD_POST = 1;
    private static HttpManager instance;
    private OkHttpClient client;

    public void request(int method, String url, Map<String, String> params, Callback callBack) {
        // Each method opens and closes a Matrix trace bracket with the same id, so every return
        // path calls AppMethodBeat.o.
        AppMethodBeat.i(41114);
        Request request = null;
        if (method == METHOD_GET) {
            request = new Request.Builder().url(url).build();
        } else if (method == METHOD_POST) {
            // The POST branch attaches a form body with one empty name/value pair; params is never
            // used by either branch.
            request = new Request.Builder().url(url).post(new FormBody.Builder().add("", "").build()).build();
        }
        // enqueue returns at once, and the callback later receives either the response or the
        // failure.
        this.client.newCall(request).enqueue(callBack);
        AppMethodBeat.o(41114);
    }

    public static HttpManager getInstance() {
        HttpManager httpManager;
        AppMethodBeat.i(41115);
        if (instance == null) {
            // The second null test inside the lock stops two threads that both saw null from
            // creating two clients.
            synchronized (HttpManager.class) {
                try {
                    if (instance == null) {
                        instance = new HttpManager();
                    }
                } catch (Throwable th) {
                    // The catch only closes the trace bracket before rethrowing, so a failed
                    // construction still pairs i with o.
                    AppMethodBeat.o(41115);
                    throw th;
                }
            }
        }
        httpManager = instance;
        AppMethodBeat.o(41115);
        return httpManager;
    }

    private HttpManager() {
        AppMethodBeat.i(41116);
        // Connects and writes time out after 10 s and reads after 25 s, for every request, because
        // the client is shared.
        this.client = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).readTimeout(25L, TimeUnit.SECONDS).build();
        AppMethodBeat.o(41116);
    }
}
