package com.ixleria.downLoad.utils;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds one shared OkHttpClient, set either by initClient or lazily by getClient.
 */
public class HttpClientHolder {

    private static OkHttpClient client;


    /**
     * This replaces the client outright and does not synchronize with getClient; it must run
     * before getClient to take effect.
     */
    public static void initClient(final Map<String, String> headers) {
        client = new OkHttpClient
                .Builder()
                .b(30, TimeUnit.SECONDS)
                .a(30, TimeUnit.SECONDS)
                .a(new Interceptor() {
                       @Override
                       public Response intercept(Chain chain) throws IOException {
                           // This mutates the caller's map: each request's headers are copied into
                           // it, overriding same-named keys, and they persist into later requests.
                           Map<String, String> map = headers;
                           Headers newHeader = chain.request().c();
                           if (newHeader != null && newHeader.a() > 0) {
                               for (int i = 0; i < newHeader.a(); i++) {
                                   map.put(newHeader.a(i), newHeader.b(i));
                               }
                           }
                           return chain.proceed(chain
                                   .request()
                                   .e()
                                   .a(Headers.of(map))
                                   .b());
                       }
                   }
                )
                .a();
    }

    /**
     * A default client is built only when initClient has not set one.
     */
    public synchronized static OkHttpClient getClient() {

        if (null == client) {
            client = new OkHttpClient
                    .Builder()
                    .b(60, TimeUnit.SECONDS)
                    .a(30, TimeUnit.SECONDS)
                    .a(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            try {
                                // The http.agent property may be null; on any exception the
                                // request proceeds unchanged.
                                String agent = System.getProperty("http.agent");
                                return chain.proceed(chain.request().e().b("User-Agent", agent).b());
                            } catch (Exception e) {
                                return chain.proceed(chain.request());
                            }
                        }
                    })
                    .proxy(Proxy.NO_PROXY)
                    .a();
        }
        return client;
    }
}
