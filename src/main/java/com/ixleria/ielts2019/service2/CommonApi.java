/*
 * Declares the Retrofit endpoints for app-wide calls: startup parameters, latest version, server
 * time, domain list, live teacher evaluation, WeChat pay and WeChat template messages. It also
 * hands out one shared proxy for them. getService builds the proxy from the Retrofit instance held
 * by NetworkManager on its first call and caches it in a static field, so later callers get the
 * same object. getServerTime returns a Call, which the caller runs with execute or enqueue. Every
 * other endpoint returns an RxJava Observable of its model.
 */
package com.ixleria.ielts2019.service2;

import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.home.my.setting.CheckUpdateResponse;
import com.ixleria.ielts2019.model.InitParam;
import com.ixleria.ielts2019.model.LiveEvaluateResponse;
import com.ixleria.ielts2019.model.ResponseTimeStamp;
import com.ixleria.ielts2019.model.StringResponse;
import com.ixleria.ielts2019.netease.DoMain;
import com.ixleria.ielts2019.ucenter.model.WxPayParams;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class CommonApi {

    public interface CommonService {
        /**
         * The productId argument fills the {productId} segment of the path, while the evaluation
         * parameters still travel as form fields.
         */
        @FormUrlEncoded
        @POST("/ixleria/live/teacher/evaluate/{productId}")
        Observable<LiveEvaluateResponse> getLiveEvaluate(@Path("productId") long productId, @FieldMap Map<String, String> map);


        /**
         * 获取最新版本信息
         *
         * @return
         */
        @FormUrlEncoded
        @POST("/ci/app/latest-ver")
        Observable<CheckUpdateResponse> getLatestVersion(@FieldMap Map<String, String> params);

        /**
         * 微信支付
         *
         * @param params
         * @return
         */
        @FormUrlEncoded
        @POST("/ixleria/verify/weixin_pay")
        Observable<WxPayParams> weixinPay(@FieldMap Map<String, String> params);


        /**
         * app初始化请求
         *
         * @param params
         * @return
         */
        @FormUrlEncoded
        @POST("/ci/init/v6")
        Observable<InitParam> getInitParams(@FieldMap Map<String, String> params);

        /**
         * 服务器时间和日期
         *
         * @param params
         * @return
         */
        @FormUrlEncoded
        @POST("/common/get/time")
        Call<ResponseTimeStamp> getServerTime(@FieldMap Map<String, String> params);

        /**
         * 获取域名列表
         *
         * @param map
         * @return
         */
        @FormUrlEncoded
        @POST("/ci/network/check/domains")
        Observable<DoMain> checkDomains(@FieldMap Map<String, String> map);

        /**
         * 提交直播评价
         * @param map
         * @return
         */
        @FormUrlEncoded
        @POST("/ixleria/live/teacher/evaluate/submit")
        Observable<BaseResponseMode> submitEvaluate(@FieldMap Map<String, String> map);

        /**
         * 调用微信消息模板通知
         * @param map
         * @return
         */
        @FormUrlEncoded
        @POST("/ielts/api/app/ixleria/message/send/wx/template")
        Observable<StringResponse> sendWxTemplateMessage(@FieldMap Map<String, String> map);
    }

    /**
     * Stays null until the first getService call, and is only read or written inside that
     * synchronized method.
     */
    private static CommonService service;

    /**
     * Synchronized so two threads cannot both see null and each build a proxy; the lock is taken
     * on every call, even after creation.
     */
    public static synchronized CommonService getService() {
        // AppMethodBeat.i and AppMethodBeat.o bracket the body with the same id for Matrix method
        // tracing, so both must stay paired on the return path.
        AppMethodBeat.i(57571);
        if (service == null) {
            // If create throws, the field stays null and the next call simply tries again.
            service = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(CommonService.class);
        }
        CommonService commonService = service;
        AppMethodBeat.o(57571);
        return commonService;
    }


}
