/*
 * Lazily builds one Retrofit implementation of ApiService from the shared NetworkManager, using
 * the context held by the KPush singleton. It exposes one form-encoded POST that returns the push
 * configuration as an RxJava Observable.
 */
package com.ixleria.kpush;

import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiServiceClass {
    private static ApiService apiService;

    public static ApiService getApiService() {
        AppMethodBeat.i(9981);
        // Created on the first call only, so KPush's context must already be set when this first
        // runs.
        if (apiService == null) {
            apiService = NetworkManager.getInstance(KPush.getInstance().getContext()).getRetrofit().create(ApiService.class);
        }
        ApiService apiService2 = apiService;
        AppMethodBeat.o(9981);
        return apiService2;
    }

    public interface ApiService {
        @POST("/ci/push/config")
        @FormUrlEncoded
        Observable<PushConfig> getPushParameters(@FieldMap Map<String, String> map);
    }
}
