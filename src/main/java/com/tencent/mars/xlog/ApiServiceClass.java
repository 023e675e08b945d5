/*
 * Lazily builds one Retrofit service for multipart log-file upload and caches it in a static
 * field. It uses the context held by the Klog instance and the upload domain URL held by the
 * KlogUploadSpec instance.
 */
package com.tencent.mars.xlog;

import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public class ApiServiceClass {
    private static ApiService apiService;

    public interface ApiService {
        /**
         * Sends one multipart part with the map entries as URL query parameters, and returns the
         * parsed reply as an RxJava Observable.
         */
        @Multipart
        @POST("/upload/file")
        Observable<UploadModel> uploadFile(@QueryMap Map<String, String> map, @Part MultipartBody.Part part);
    }

    public static ApiService getApiService() {
        AppMethodBeat.i(10462);
        // The client is built on the first call only, so Klog's context and the domain URL must be
        // set before then. Later changes to the URL are not picked up.
        if (apiService == null) {
            Klog klog = Klog.getInstance();
            KlogUploadSpec klogUploadSpec = KlogUploadSpec.getInstance();
            apiService = NetworkManager.getInstance(klog.getContext()).getRetrofit(klogUploadSpec.getUploadDomainUrl()).create(ApiService.class);
        }
        ApiService apiService = ApiServiceClass.apiService;
        AppMethodBeat.o(10462);
        return apiService;
    }
}
