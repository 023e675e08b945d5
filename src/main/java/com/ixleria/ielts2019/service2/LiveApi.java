/*
 * Declares the Retrofit endpoints for live courses: the course and its services for an order, live
 * room parameters, a record of the user's live attendance, and the live calendar. getService
 * returns a single proxy that LiveServiceHolder creates in its static block. That block runs once,
 * when the holder's field is first read. Each call posts form fields from the caller's map and
 * returns an Observable.
 */
package com.ixleria.ielts2019.service2;

import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.model.CommonServicesResponse;
import com.ixleria.ielts2019.model.LiveCalendarResponse;
import com.ixleria.ielts2019.model.LiveCourseResponse;
import com.ixleria.ielts2019.model.LiveParam;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class LiveApi {

    public interface LiveService {
        /**
         * productId and orderNo fill the path in that order. Retrofit URL-encodes the orderNo
         * string before inserting it.
         */
        @FormUrlEncoded
        @POST("/ixleria/service/live/v1/{productId}/{orderNo}")
        Observable<LiveCourseResponse> getLiveCourse(@Path("productId") long productId,
                                            @Path("orderNo") String orderNo,
                                            @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("/ixleria/chuguo/services/{orderNo}/{productId}")
        Observable<CommonServicesResponse> getChuguoServices(@Path("orderNo") String orderNo,
                                            @Path("productId") long productId,
                                            @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("/ixleria/queryLiveParams")
        Observable<LiveParam> getLiveParams(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/ixleria/service/add/user/live/record")
        Observable<BaseResponseMode> addUserLiveRecord(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/api/ielts/app/userCenter/userLive/calendar")
        Observable<LiveCalendarResponse> getLiveCalendar(@FieldMap Map<String, String> map);
    }

    public static LiveService getService() {
        AppMethodBeat.i(57572);
        LiveService liveService = LiveServiceHolder.service;
        AppMethodBeat.o(57572);
        return liveService;
    }

    private static class LiveServiceHolder {
        private static final LiveService service;

        static {
            AppMethodBeat.i(57570);
            // A failure here leaves LiveServiceHolder uninitialized permanently, so later
            // getService calls throw NoClassDefFoundError instead of retrying.
            service = NetworkManager
                    .getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(LiveService.class);
            AppMethodBeat.o(57570);
        }
    }

}
