/*
 * Keeps one shared OkHttpClient in a static field for the download code. initClient always
 * replaces it with a client using 30-second timeouts, whose interceptor adds a fixed header set to
 * every request. getClient builds a different default only while the field is still null: it has a
 * 60-second read timeout, no proxy and the system User-Agent. Which configuration requests get
 * therefore depends on whether initClient ran before the first getClient call; getClient is
 * synchronized but initClient is not.
 */
package com.ixleria.downLoad.utils;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClientHolder {

    private static OkHttpClient client;


    public static void initClient(final Map<String, String> headers) {
        client = new OkHttpClient
                .Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                       @Override
                       public Response intercept(Chain chain) throws IOException {
                           // Each request's headers are copied into a per-request copy of the given
                           // map, overriding same-named keys; they do not persist into later requests.
                           Map<String, String> map = new HashMap<String, String>(headers);
                           Headers newHeader = chain.request().headers();
                           if (newHeader != null && newHeader.size() > 0) {
                               for (int i = 0; i < newHeader.size(); i++) {
                                   map.put(newHeader.name(i), newHeader.value(i));
                               }
                           }
                           // Headers.of rejects null names or values, so the map given to
                           // initClient must contain none.
                           return chain.proceed(chain
                                   .request()
                                   .newBuilder()
                                   .headers(Headers.of(map))
                                   .build());
                       }
                   }
                )
                .build();
    }

    public synchronized static OkHttpClient getClient() {

        if (null == client) {
            client = new OkHttpClient
                    .Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            try {
                                String agent = System.getProperty("http.agent");
                                // If http.agent is unset, header() rejects the null value and the
                                // catch sends the request on without the added User-Agent.
                                return chain.proceed(chain.request().newBuilder().header("User-Agent", agent).build());
                            } catch (Exception e) {
                                return chain.proceed(chain.request());
                            }
                        }
                    })
                    .proxy(Proxy.NO_PROXY)
                    .build();
        }
        return client;
    }
}
