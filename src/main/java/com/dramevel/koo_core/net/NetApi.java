/*
 * Declares the Retrofit endpoints that NetRequest.execute dispatches to, one per HttpMethod case.
 * Every method takes the full address through @Url. Each returns an unstarted Call<String> whose
 * body arrives as text through the converter set in NetClient, and the caller must enqueue or
 * execute it.
 */
package com.dramevel.koo_core.net;

import java.util.WeakHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface NetApi {
    /**
     * get请求
     *
     * @param args 传入url参数和查询字段
     * @return Call
     */
    @Headers("User-Agent: android")
    @GET
    Call<String> get(@Url String url, @QueryMap WeakHashMap<String, Object> args);

    /**
     * post请求,formdata-urlencoded
     *
     * @param args 传入url参数和请求体字段
     * @return Call
     */
    @FormUrlEncoded
    @POST
    Call<String> postForm(@Url String url, @FieldMap WeakHashMap<String, Object> args);

    /**
     * post请求,raw
     *
     * @param body requestbody
     * @return Call
     */
    @POST
    Call<String> postBody(@Url String url, @Body RequestBody body);


    /**
     * put请求,formdata-urlencoded
     *
     * @param args 传入url参数和请求体字段
     * @return Call
     */
    @FormUrlEncoded
    @PUT
    Call<String> putForm(@Url String url, @FieldMap WeakHashMap<String, Object> args);

    /**
     * put请求,raw
     *
     * @param body requestbody
     * @return Call
     */
    @PUT()
    Call<String> putBody(@Url String url, @Body RequestBody body);

    /**
     * delete请求
     *
     * @param args 传入url参数和查询字段
     * @return Call
     */
    @DELETE
    Call<String> delete(@Url String url, @QueryMap WeakHashMap<String, Object> args);

    /**
     * 上传文件,formdata,multipart
     *
     * @param body requestbody
     * @return Call
     */
    @Multipart
    @POST()
    Call<String> upload(@Url String url, @Part MultipartBody.Part body);
}
