/*
 * Declares the endpoints for uploads and live-viewing statistics against a separate host:
 * getService builds its Retrofit from ApiConfig's upload URL rather than the default base URL. The
 * proxy is created on the first call under the class lock and cached in a static field.
 */
package com.ixleria.ielts2019.service2;

import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.model.UploadModel;
import com.ixleria.ielts2019.model.UploadProgressResponse;
import com.ixleria.ielts2019.utils.function.ApiConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public class UploadApi {

    public interface UploadService {
        /**
         * 直播录制课
         *
         * @param map
         * @return
         */
        @FormUrlEncoded
        @POST("/upload/live_process")
        io.reactivex.Observable<BaseResponseMode> uploadLiveProcess(@FieldMap Map<String, String> map);

        /**
         * 上传文件
         */
        @Multipart
        @POST("/upload/file")
        Observable<UploadModel> uploadFile(@QueryMap Map<String, String> params, @Part MultipartBody.Part file);

        /**
         * 直播时长统计
         */
        @FormUrlEncoded
        @POST("/upload/live_time_stat")
        Observable<BaseResponseMode> reportLiveTimeStat(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/upload/live_vod_process/v1")
        Observable<UploadProgressResponse> reportLiveVodProcess(@FieldMap Map<String, String> map);
    }


    private static UploadService service;

    public static synchronized UploadService getService() {
        AppMethodBeat.i(57575);
        if (service == null) {
            // The upload URL is read only once, when the proxy is first built, so a later change
            // in ApiConfig never reaches the cached service.
            service = NetworkManager.getInstance(BaseApplication.getBaseApplication())
                    .getRetrofit(ApiConfig.getInstance().getUploadUrl()).create(UploadService.class);
        }
        UploadService uploadService = service;
        AppMethodBeat.o(57575);
        return uploadService;
    }
}
