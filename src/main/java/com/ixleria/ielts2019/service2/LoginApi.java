/*
 * Declares the Retrofit endpoints for sign-in: sending and checking verification codes, several
 * login variants (plain, global, quick, third-party and recommended), binding a third-party
 * account or a mobile, quick registration, profile fetch and logout. The proxy is built once,
 * through LoginServiceHolder, whose static block runs on the first getService call, and it is
 * shared by every caller. Each method posts the caller's map as form fields and returns an
 * Observable of its response model.
 */
package com.ixleria.ielts2019.service2;

import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.model.PersonalUserInfo;
import com.ixleria.ielts2019.ucenter.model.MsgModelResponse;
import com.ixleria.ielts2019.ucenter.model.ObjRecommendLoginResponse;
import com.ixleria.ielts2019.ucenter.model.UserInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoginApi {
    public interface LoginService {
        /**
         * sendLoginCode and sendThirdLoginCode post to separate paths but both parse
         * MsgModelResponse, as verifyCode does.
         */
        @FormUrlEncoded
        @POST("/ci/send_vcode/v1")
        Observable<MsgModelResponse> sendLoginCode(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/ci/thirdLogin/send_vcode/v1")
        Observable<MsgModelResponse> sendThirdLoginCode(@FieldMap Map<String, String> map);

        /**
         * login, globalLogin, quickLogin, thirdLogin, bindThirdLogin, quickRegister and bindMobile
         * all parse their reply into UserInfo, so a change to that model reaches every one of
         * them.
         */
        @FormUrlEncoded
        @POST("/ci/login")
        Observable<UserInfo> login(@FieldMap Map<String, String> map);

        /**
         * 国际用户登录
         *
         * @param map
         * @return
         */
        @FormUrlEncoded
        @POST("/ci/login/global")
        Observable<UserInfo> globalLogin(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/ci/quick_login")
        Observable<UserInfo> quickLogin(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/ci/tpconn/thirdLogin/v1")
        Observable<UserInfo> thirdLogin(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/ci/tpconn/thirdLogin/bindThird/v1")
        Observable<UserInfo> bindThirdLogin(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/ci/quick_register")
        Observable<UserInfo> quickRegister(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/ci/user/basemobile/v2")
        Observable<UserInfo> bindMobile(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/ci/verify_code")
        Observable<MsgModelResponse> verifyCode(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/ci/recommendLogin")
        Observable<ObjRecommendLoginResponse> recommendLogin(@FieldMap Map<String, String> map);

        /**
         * Same path and model as UserApi.getUserInfo. Both proxies come from the same
         * NetworkManager Retrofit instance.
         */
        @FormUrlEncoded
        @POST("/ci/user_info/v1")
        Observable<PersonalUserInfo> getPersonalInfo(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/ci/logout")
        Observable<BaseResponseMode> logout(@FieldMap Map<String, String> map);
    }

    public static LoginService getService() {
        AppMethodBeat.i(57577);
        LoginService loginService = LoginApi.LoginServiceHolder.service;
        AppMethodBeat.o(57577);
        return loginService;
    }

    private static class LoginServiceHolder {
        private static final LoginService service;

        static {
            AppMethodBeat.i(57579);
            // Needs BaseApplication.getBaseApplication() to be usable. If creation throws, the
            // holder stays uninitialized and later getService calls fail with
            // NoClassDefFoundError.
            service = NetworkManager
                    .getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(LoginService.class);
            AppMethodBeat.o(57579);
        }
    }

}
