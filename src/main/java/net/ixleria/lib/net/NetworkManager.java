/*
 * A process-wide singleton that builds the OkHttp clients and Retrofit instances, sends requests
 * and signs request parameters. Callers first set context, appId, securityKey, baseUrl, headerMaps
 * and optionally logger and useHttpDns through the chained setters, then call init(), which checks
 * them and builds a general client, a download client and a Gson Retrofit. Requests can then run
 * synchronously, by enqueue or through RxJava; each first checks the network and reports to a
 * RequestListener. getRequestMap adds the app id and a signature made by generateSign from the
 * stored key.
 */
package net.ixleria.lib.net;

import android.content.Context;
import android.text.TextUtils;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigInteger;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetworkManager {

    /**
     * 秘钥
     */
    private String mSecurityKey;

    /**
     * Set only through context(); it is read by the network checks, by HTTP DNS setup in init and
     * by signing, so set it before init and before any request.
     */
    private Context mContext;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    /**
     * Same settings as okHttpClient except that it connects without a proxy.
     */
    private OkHttpClient okHttpClientForDownLoad;

    private String appID;
    private String baseUrl;
    /**
     * This one map instance is given to every HeaderInterceptor, and they write request headers
     * into it, so it is shared and mutable across both clients.
     */
    private Map<String, String> headerMaps;
    private HttpLoggingInterceptor.Logger logger;
    private boolean useHttpDns;

    public NetworkManager() {
    }

    /**
     * Builds both clients and the Retrofit with the system DNS; the same logging interceptor, at
     * BODY level, is reused by both clients.
     */
    private void initRetrofit(String baseUrl, Map<String, String> headerMaps) {
        this.baseUrl = baseUrl;
        HttpLoggingInterceptor mHttpLoggingInterceptor;
        // With no custom logger, lines go to logcat through HttpLogger.
        if (logger == null) {
            mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        } else {
            mHttpLoggingInterceptor = new HttpLoggingInterceptor(logger);
        }
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClient = new OkHttpClient
                .Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(headerMaps))
                .addNetworkInterceptor(mHttpLoggingInterceptor)
                .build();
        okHttpClientForDownLoad = new OkHttpClient
                .Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(headerMaps))
                .addNetworkInterceptor(mHttpLoggingInterceptor)
                .proxy(Proxy.NO_PROXY)
                .build();

        retrofit = new Retrofit
                .Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)//请求主地址
                .build();

    }

    /**
     * Stores the key and app id, then builds the clients either with HTTP DNS or through
     * initRetrofit; the two branches differ only in the dns() resolver.
     */
    private void init(String baseUrl, String appID, String mSecurityKey, Map<String, String> headerMaps, boolean useHttpDns, HttpLoggingInterceptor.Logger logger) {
        this.logger = logger;
        this.mSecurityKey = mSecurityKey;
        this.appID = appID;
        // MsdkDns keeps whichever context it got first, so mContext must be set before this runs.
        if (useHttpDns) {
            HttpLoggingInterceptor mHttpLoggingInterceptor;
            if (this.logger == null) {
                mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
            } else {
                mHttpLoggingInterceptor = new HttpLoggingInterceptor(this.logger);
            }
            mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            this.baseUrl = baseUrl;
            okHttpClient = new OkHttpClient
                    .Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor(headerMaps))
                    .addNetworkInterceptor(mHttpLoggingInterceptor)
                    .dns(MsdkDns.getInstance(mContext))
                    .build();
            okHttpClientForDownLoad = new OkHttpClient
                    .Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor(headerMaps))
                    .addNetworkInterceptor(mHttpLoggingInterceptor)
                    .dns(MsdkDns.getInstance(mContext))
                    .proxy(Proxy.NO_PROXY)
                    .build();

            retrofit = new Retrofit
                    .Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)//请求主地址
                    .build();
        } else {
            initRetrofit(baseUrl, headerMaps);
        }
    }

    /**
     * Builds a new Retrofit on every call, sharing okHttpClient and baseUrl but returning bodies
     * as plain strings; call only after init.
     */
    public Retrofit getStringRetrofit() {
         Retrofit  mStringRetrofit = new Retrofit
                .Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)//请求主地址
                .build();
         return mStringRetrofit;
    }

    /**
     * The singleton is created when this holder class is first used, that is on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        private final static NetworkManager instance = new NetworkManager();
    }

    /**
     * 返回单例；参数context未被使用，需另外调用context(Context context)设置上下文
     */
    public static NetworkManager getInstance(Context context) {
        return InstanceHolder.instance;
    }

    /**
     * Null until init() has run.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * 获取对应的Retrofit
     *
     * @param baseUrl 网络请求的Url
     */
    public Retrofit getRetrofit(String baseUrl) {
        // Uses the stored okHttpClient with a different base URL; a new instance is built on each
        // call.
        return new Retrofit
                .Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)//请求主地址
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkHttpClient getOkHttpClientForDownLoad() {
        return okHttpClientForDownLoad;
    }

    /**
     * 同步执行请求
     *
     * @param call     请求实体
     * @param listener 请求监听
     */
    public <M> void syncRequest(retrofit2.Call<M> call, RequestListener listener) {
        // Runs on the calling thread and blocks until the response arrives. Callback order is
        // onRequestPre, then onRequestSuccess or onRequestError, then onRequestComplete.
        if (listener == null)
            throw new IllegalStateException("IxleriaRequestListener can not be null!");
        // With no network only onRequestError fires; neither onRequestPre nor onRequestComplete is
        // called.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            listener.onRequestError(new IxleriaException("无网络,请检查网络"));
            return;
        }
        listener.onRequestPre();
        try {
            Response<M> response = call.execute();
            // Non-2xx status codes are reported with the HTTP status message, and no body is
            // delivered.
            if (response.isSuccessful()) {
                listener.onRequestSuccess(response.body());
            } else {
                listener.onRequestError(new IxleriaException("请求失败:" + response.message()));
            }

        } catch (IOException e) {
            listener.onRequestError(new IxleriaException(e.toString()));
        } finally {
            // The finally block means onRequestComplete follows both success and error.
            listener.onRequestComplete();
        }

    }

    /**
     * 请求定向监听回调
     *
     * @param call     请求实体
     * @param listener 请求监听
     */
    public <M> void request(retrofit2.Call<M> call, RequestListener listener) {
        try {
            if (listener == null)
                throw new IllegalStateException("IxleriaRequestListener can not be null!");
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                listener.onRequestError(new IxleriaException("无网络,请检查网络"));
                return;
            }
            listener.onRequestPre();
            // ListenerCallback is abstract, so an empty anonymous subclass is made; it delivers
            // success or error on the callback and then onRequestComplete.
            call.enqueue(new ListenerCallback<M>(listener) {
            });

        } catch (Exception e) {
            // Any exception thrown while checking or enqueuing is reported as a generic error and
            // not rethrown.
            listener.onRequestError(new IxleriaException("未知错误,请重新操作"));
        }

    }

    /**
     * 通过RxJava发起请求
     */
    public <M> void requestByRxJava(Observable<M> observable, RequestListener listener) {
        try {
            if (listener == null)
                throw new IllegalStateException("IxleriaRequestListener can not be null!");
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                listener.onRequestError(new IxleriaException("无网络,请检查网络"));
                return;
            }
            listener.onRequestPre();
            // Results are delivered on the Android main thread; errors arrive through
            // RequestObserver as requestError, not onRequestError.
            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver(listener));
        } catch (Exception e) {
            listener.onRequestError(new IxleriaException("未知错误,请重新操作"));
        }
    }

    //构造请求参数
    public Map<String, String> getRequestMap(Map<String, String> requestMap) {
        // Changes and returns the caller's map, so that map must be mutable. app_id is added
        // before signing, so it is part of the signed pairs, while validation is added after and
        // is not. Example: {page=1} becomes {page=1, app_id, validation}.
        requestMap.put("app_id", appID);
        ArrayList<NameValuePair> paramsList = getParams(requestMap);
        // generateSign sorts the pairs by name, so the map's iteration order does not matter.
        requestMap.put("validation", generateSign(mContext, paramsList, mSecurityKey));
        return requestMap;
    }

    // 获取请求参数
    public ArrayList<NameValuePair> getParams(Map<String, String> map) {
        // Copies each entry into a name/value pair; the order follows the map's key iteration.
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        for (String key : map.keySet()) {
            arrayList.add(new BasicNameValuePair(key, map.get(key)));
        }
        return arrayList;
    }

    // 获取sign: MD5 (lower-case hex) of "name=value&" for each pair sorted by name, then "key=" and
    // the security key
    public static String generateSign(Context context, ArrayList<NameValuePair> paramsList, String securityKey) {
        List<NameValuePair> sorted = new ArrayList<>(paramsList);
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder text = new StringBuilder();
        for (NameValuePair pair : sorted) {
            text.append(pair.getName()).append('=').append(pair.getValue()).append('&');
        }
        text.append("key=").append(securityKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * These setters only store values; nothing is rebuilt until init() is called.
     */
    public NetworkManager context(Context context) {
        this.mContext = context;
        return this;
    }

    public NetworkManager appId(String appId) {
        this.appID = appId;
        return this;
    }

    public NetworkManager securityKey(String key) {
        this.mSecurityKey = key;
        return this;
    }


    public NetworkManager baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public NetworkManager headerMaps(Map<String, String> headerMaps) {
        this.headerMaps = headerMaps;
        return this;
    }

    public NetworkManager logger(HttpLoggingInterceptor.Logger logger) {
        this.logger = logger;
        return this;
    }

    public NetworkManager useHttpDns(boolean userHttpDns) {
        this.useHttpDns = userHttpDns;
        return this;
    }


    public void init() {
        // TextUtils.isEmpty treats null and "" alike; logger and useHttpDns are optional and
        // headerMaps may be empty but not null.
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(appID) || TextUtils.isEmpty(mSecurityKey) || headerMaps == null) {
            throw new RuntimeException("请检查参数是否配置:appID,baseUrl,mSecurityKey,headerMaps");
        }
        init(baseUrl, appID, mSecurityKey, headerMaps, useHttpDns, logger);
    }
}
