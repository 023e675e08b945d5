/*
 * Declares the Retrofit endpoints for the user's own account: profile read and update, third-party
 * binding info, bind and unbind, password and bound-mobile changes, verification codes, the
 * account summary and an IP lookup. getService returns one proxy, built by UserServiceHolder the
 * first time its field is read. Every method but getViewIp posts the caller's map as a form and
 * returns an Observable.
 */
package com.ixleria.ielts2019.service2;

import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.model.MyAccountModle;
import com.ixleria.ielts2019.model.PersonalUserInfo;
import com.ixleria.ielts2019.model.SnsBindInfo;
import com.ixleria.ielts2019.model.StringResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserApi {
    public interface UserService {
        /**
         * Same path and PersonalUserInfo model as LoginApi.getPersonalInfo.
         */
        @FormUrlEncoded
        @POST("/ci/user_info/v1")
        Observable<PersonalUserInfo> getUserInfo(@FieldMap Map<String, String> map);
        @FormUrlEncoded
        @POST("ci/user/update/v1")
        Observable<BaseResponseMode> updateUser(@FieldMap Map<String, String> map);
        @FormUrlEncoded
        @POST("/tpconn/allBindInfo")
        Observable<SnsBindInfo> getThirdBindInfo(@FieldMap Map<String, String> map);
        /**
         * bindThirdAccount posts under /ci/tpconn, while getThirdBindInfo and unbindThirdAccount
         * use /tpconn without the /ci prefix.
         */
        @FormUrlEncoded
        @POST("/ci/tpconn/bindThird")
        Observable<BaseResponseMode> bindThirdAccount(@FieldMap Map<String, String> map);
        @FormUrlEncoded
        @POST("/tpconn/unbindThird")
        Observable<BaseResponseMode> unbindThirdAccount(@FieldMap Map<String, String> map);
        @FormUrlEncoded
        @POST("/ci/user/basechange_pwd/v2")
        Observable<BaseResponseMode> changePassword(@FieldMap Map<String, String> map);
        @FormUrlEncoded
        @POST("/ci/user/updateBindMobile")
        Observable<BaseResponseMode> updateBoundMobile(@FieldMap Map<String, String> map);
        /**
         * A GET returning Call, so the caller runs it with execute or enqueue. Retrofit leaves out
         * the app_id parameter when the argument is null.
         */
        @GET("/common/viewIP")
        Call<StringResponse> getViewIp(@Query("app_id") String query);
        @FormUrlEncoded
        @POST("/ci/send_vcode")
        Observable<BaseResponseMode> sendVerifyCode(@FieldMap Map<String, String> map);
        @FormUrlEncoded
        @POST("/ixleria/account/v1")
        Observable<MyAccountModle> getAccountInfo(@FieldMap Map<String, String> map);

    }

    public static UserService getService() {
        AppMethodBeat.i(57574);
        UserService userService = UserApi.UserServiceHolder.service;
        AppMethodBeat.o(57574);
        return userService;
    }

    private static class UserServiceHolder {
        private static final UserService service;

        static {
            AppMethodBeat.i(57583);
            // If creation throws, UserServiceHolder is never initialized and each later getService
            // call throws NoClassDefFoundError.
            service = NetworkManager
                    .getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(UserService.class);
            AppMethodBeat.o(57583);
        }
    }



}
