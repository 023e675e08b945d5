/*
 * Holds one configured HTTP request and sends it asynchronously through the shared NetApi.
 * NetRequestBuilder gathers the address, parameters, callbacks and file, and build passes them to
 * the constructor. A public verb method, get or postRaw, picks an HttpMethod. execute then maps it
 * to the matching NetApi call and enqueues it. Results reach the caller only through the
 * RetrofitCallback made in createCallback, which carries the lifecycle, success, error and
 * failure handlers.
 */
package com.dramevel.koo_core.net;

import android.content.Context;

import com.dramevel.koo_core.net.callback.ErrorCallback;
import com.dramevel.koo_core.net.callback.FailureCallback;
import com.dramevel.koo_core.net.callback.ResultLifecycle;
import com.dramevel.koo_core.net.callback.RetrofitCallback;
import com.dramevel.koo_core.net.callback.SuccessCallback;
import com.dramevel.koo_core.util.json.JsonUtils;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

public class NetRequest {
    //请求参数map
    private final WeakHashMap<String, Object> params = new WeakHashMap<>();
    //url
    private final String url;
    //生命周期回调
    private final ResultLifecycle listener;
    //成功回调
    private final SuccessCallback responseHandler;
    //失败回调
    private final ErrorCallback errorHandler;
    // callback for a request that got no response
    private final FailureCallback failureHandler;
    //请求体
    private RequestBody body;
    //context
    private final Context context;

    //文件上传,file
    private final File file;
    private final String fieldName;
    private final String mimeType;
    private final String uploadKey;


    public NetRequest(String url,
                      Map<String, Object> params,
                      ResultLifecycle listener,
                      SuccessCallback responseHandler,
                      ErrorCallback errorHandler,
                      FailureCallback failureHandler,
                      RequestBody body,
                      Context context,
                      File file,
                      String fieldName,
                      String mimeType,
                      String uploadKey) {
        this.url = url;
        // Entries are copied into this object's own map, so later addParam calls on the builder
        // leave an already built request unchanged. A null map would throw here.
        this.params.putAll(params);
        this.listener = listener;
        this.responseHandler = responseHandler;
        this.errorHandler = errorHandler;
        this.failureHandler = failureHandler;
        this.body = body;
        this.context = context;
        this.file = file;
        this.fieldName = fieldName;
        this.mimeType = mimeType;
        this.uploadKey = uploadKey;
    }

    /**
     * 新建一个构造器
     *
     * @return NetRequestBuilder
     */
    public static NetRequestBuilder newBuilder() {
        return new NetRequestBuilder();
    }

    /**
     * 执行不同的请求
     *
     * @param method 请求方式
     */
    private void execute(final HttpMethod method) {
        // On the very first request, this also triggers NetClient's lazy creation of the OkHttp
        // client, Retrofit and NetApi.
        final NetApi api = NetClient.getApi();
        if (listener != null) {
            listener.onFinished();
        }
        // Stays null for any method without a case; then nothing is sent and no callback fires.
        Call<String> call = null;
        switch (method) {
            case GET:
                call = api.get(url, params);
                break;
            case POST_RAW:
                call = api.postBody(url, body);
                break;
            case POST:
                call = api.postForm(url, params);
                break;
            case DELETE:
                call = api.delete(url, params);
                break;
            case PUT:
                call = api.putForm(url, params);
                break;
            case PUT_RAW:
                call = api.putBody(url, body);
                break;
            case UPLOAD:
                // The whole file becomes the part body. The form field is always named "file" and
                // carries the local file name, so /sdcard/a.jpg is sent as a.jpg. A null file
                // fails at getName.
                final RequestBody requestBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
                final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                call = NetClient.getApi().upload(url, body);
                break;
            default:
                break;
        }
        if (call != null) {
            // enqueue returns at once; the callback runs later, when the response or failure
            // arrives.
            call.enqueue(createCallback());
        }
    }

    /**
     * 创建一个callback，专门用于处理请求结果
     *
     * @return RetrofitCallback
     */
    private Callback<String> createCallback() {
        return new RetrofitCallback(listener, responseHandler, errorHandler, failureHandler);
    }

    /**
     * 发送一个get请求
     */
    public final void get() {
        execute(HttpMethod.GET);
    }

    /**
     * 发送一个raw请求
     */
    public final void postRaw() {
        // The parameters are serialized to JSON and replace any body set earlier, so POST_RAW
        // sends this text instead of the map as form fields.
        final String strEntity = JsonUtils.toJson(params);
        body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        execute(HttpMethod.POST_RAW);
    }

    /**
     * 上传文件
     */
    public final void upload() {
        execute(HttpMethod.UPLOAD);
    }

}
