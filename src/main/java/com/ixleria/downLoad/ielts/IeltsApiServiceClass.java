/*
 * Builds a Retrofit service from the shared NetworkManager instance and declares one form-encoded
 * POST that fetches exam question data as an ExamData call.
 */
package com.ixleria.downLoad.ielts;

import android.content.Context;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class IeltsApiServiceClass {

    /**
     * A new proxy is created on every call, using whatever Retrofit instance NetworkManager holds
     * for the context.
     */
    public static IeltsApiService getApiService(Context context) {
        return NetworkManager.getInstance(context).getRetrofit().create(IeltsApiService.class);
    }

    public interface IeltsApiService {

        @FormUrlEncoded
        @POST("/api/ielts/app/question/getQuestionData")
        Call<ExamData> getExamData(@FieldMap Map<String, String> params);

    }
}
