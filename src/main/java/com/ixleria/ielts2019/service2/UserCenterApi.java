/*
 * Declares the Retrofit endpoints behind the user-center screens: user info, menu configuration,
 * growth value changes, the personal information form, tags and exam target. Reads and writes come
 * in pairs: getUserInformation with updateUserInformation, and getExamTarget with
 * updateExamTarget. The writes reply with only BaseResponseMode. getService hands out a single
 * proxy that UserCenterServiceHolder creates during its one-time class initialization.
 */
package com.ixleria.ielts2019.service2;

import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.model.MenuInfoResponse;
import com.ixleria.ielts2019.model.UserCenterTagResponse;
import com.ixleria.ielts2019.model.UserExamTargetResponse;
import com.ixleria.ielts2019.model.UserInfoResponse;
import com.ixleria.ielts2019.model.UserInfomationResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class UserCenterApi {
    /**
     * Every method posts its map as a urlencoded form. Retrofit throws IllegalArgumentException
     * for a null map, or for a null key or value inside it.
     */
    public interface UserCenterService {
        /**
         * 获取用户信息
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/userCenter/userInfo")
        Observable<UserInfoResponse> getUserInfo(@FieldMap Map<String, String> map);

        /**
         * 获取用户菜单配置
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/userCenter/menuInfo")
        Observable<MenuInfoResponse> getMenuInfo(@FieldMap Map<String, String> map);

        /**
         * Posts a change to the user's growth value; the reply carries only the base status model.
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/userCenter/modifyGrowthValue")
        Observable<BaseResponseMode> modifyGrowthValue(@FieldMap Map<String, String> map);

        /**
         * 完善个人信息-保存
         * @param map
         * @return
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/userCenter/modifyUserInformation")
        Observable<BaseResponseMode> updateUserInformation(@FieldMap Map<String, String> map);

        /**
         * 完善个人信息-获取信息
         * @param map
         * @return
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/userCenter/userInformation")
        Observable<UserInfomationResponse> getUserInformation(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("/api/ielts/app/userCenter/tags")
        Observable<UserCenterTagResponse> getUserTags(@FieldMap Map<String, String> map);

        /**
         * 我的计划-查询考试目标
         * @param map
         * @return
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/userCenter/examTarget")
        Observable<UserExamTargetResponse> getExamTarget(@FieldMap Map<String, String> map);

        /**
         * 我的计划-编辑考试目标
         * @param map
         * @return
         */
        @FormUrlEncoded
        @POST("/api/ielts/app/userCenter/modifyExamTarget")
        Observable<BaseResponseMode> updateExamTarget(@FieldMap Map<String, String> map);
    }

    /**
     * No lock is taken here: the first read of the holder's field makes the JVM initialize
     * UserCenterServiceHolder, which it does once and with thread-safe locking.
     */
    public static UserCenterService getService() {
        AppMethodBeat.i(57581);
        UserCenterService userCenterService = UserCenterServiceHolder.service;
        AppMethodBeat.o(57581);
        return userCenterService;
    }

    private static class UserCenterServiceHolder {
        private static final UserCenterService service;

        static {
            AppMethodBeat.i(57578);
            // Relies on BaseApplication.getBaseApplication() being ready. If creation throws, the
            // holder stays uninitialized and later reads fail with NoClassDefFoundError.
            service = NetworkManager
                    .getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(UserCenterService.class);
            AppMethodBeat.o(57578);
        }
    }
}
