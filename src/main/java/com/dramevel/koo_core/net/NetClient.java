/*
 * Lazily creates one shared OkHttpClient, Retrofit and NetApi through holder classes. The JVM
 * initializes each holder's field once, thread-safely, when that class is first touched. The first
 * getApi call therefore builds ApiHolder, RetrofitHolder and OkHttpHolder in turn, and later calls
 * reuse them.
 */
package com.dramevel.koo_core.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetClient {
    // 创建业务使用的NetApi
    public static NetApi getApi() {
        return ApiHolder.api;
    }

    // 创建OkHttpClient
    private static final class OkHttpHolder {
        private static final OkHttpClient client = getClient();
    }

    private static OkHttpClient getClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // 设置超时时间
        httpClient.connectTimeout(60L, TimeUnit.SECONDS);
        return httpClient.build();
    }

    // 创建Retrofit
    private static final class RetrofitHolder {
        private static final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.baidu.com")
                .client(OkHttpHolder.client)
                .addConverterFactory(ScalarsConverterFactory.create())
                // answers reach the main thread, as Retrofit's Android platform hands them there
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    // 创建NetApi
    private static final class ApiHolder {
        private static final NetApi api = RetrofitHolder.retrofit.create(NetApi.class);
    }
}
