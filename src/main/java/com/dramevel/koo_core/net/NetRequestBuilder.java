/*
 * Collects the pieces of a request through chained setters and turns them into a NetRequest with
 * build. Each setter stores one value and returns the same builder, so setters can be called in
 * any order before build. build passes the current state, and the same builder can be built again,
 * giving requests that share its callbacks.
 */
package com.dramevel.koo_core.net;

import android.content.Context;

import com.dramevel.koo_core.net.callback.ErrorCallback;
import com.dramevel.koo_core.net.callback.FailureCallback;
import com.dramevel.koo_core.net.callback.ResultLifecycle;
import com.dramevel.koo_core.net.callback.SuccessCallback;

import java.io.File;
import java.util.WeakHashMap;

import okhttp3.RequestBody;

public class NetRequestBuilder {

    //url
    private String url;
    //参数
    private WeakHashMap<String, Object> params = new WeakHashMap<>();
    //生命周期回调
    private ResultLifecycle listener;
    //成功回调
    private SuccessCallback responseHandler;
    // callback for a request that got no response
    private FailureCallback failureHandler;
    //错误回调
    private ErrorCallback errorHandler;
    //请求体
    private RequestBody body;
    //context
    private Context context;

    //文件上传,file
    private File file;
    private String fieldName;
    private String mimeType;
    private String uploadKey;

    public NetRequestBuilder() {
        this.params = new WeakHashMap<>();
    }

    /**
     * 设置url
     *
     * @param url url
     * @return NetRequestBuilder
     */
    public final NetRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 设置请求参数
     *
     * @param key   参数名
     * @param value 参数值
     * @return NetRequestBuilder
     */
    public final NetRequestBuilder addParam(final String key, final Object value) {
        // A repeated key replaces the earlier value: addParam("page", 1) followed by
        // addParam("page", 2) leaves page=2.
        this.params.put(key, value);
        return this;
    }

    /**
     * 设置成功回调
     *
     * @param callback 成功回调
     * @return NetRequestBuilder
     */
    public final NetRequestBuilder setResponseHandler(final SuccessCallback callback) {
        this.responseHandler = callback;
        return this;
    }

    /**
     * Sets the callback for a request that got no response
     *
     * @param callback called when the request gets no response
     * @return NetRequestBuilder
     */
    public final NetRequestBuilder setFailureHandler(final FailureCallback callback) {
        this.failureHandler = callback;
        return this;
    }

    /**
     * 设置错误回调
     *
     * @param callback 错误回调
     * @return NetRequestBuilder
     */
    public final NetRequestBuilder setErrorHandler(final ErrorCallback callback) {
        this.errorHandler = callback;
        return this;
    }

    /**
     * The file is read by the UPLOAD branch of NetRequest.execute, which streams it as a multipart
     * part.
     */
    public final NetRequestBuilder setFile(File file) {
        this.file = file;
        return this;
    }

    public final NetRequestBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * 构建出一个请求
     *
     * @return NetRequest
     */
    public final NetRequest build() {
        // Hands the builder's own map to the NetRequest constructor, which copies its entries.
        // Params added after build therefore affect only later builds.
        return new NetRequest(url, params, listener, responseHandler, errorHandler, failureHandler, body, context, file, fieldName, mimeType, uploadKey);
    }

}
