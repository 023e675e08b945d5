/*
 * Declares one call to the WeChat access-token API. Its proxy is created on the first getService
 * call under the class lock and cached in a static field.
 */
package com.ixleria.ielts2019.service2;

import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.model.WxCallBackResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 微信Api
 */
public class WxApi {
    public interface WxService {
        /**
         * The absolute URL replaces the shared Retrofit base URL for this call, and every map
         * entry becomes a query parameter.
         */
        @GET("https://api.weixin.qq.com/cgi-bin/token")
        Observable<WxCallBackResponse> getWxAccessToken(@QueryMap Map<String, String> params);
    }


    private static WxService service;

    public static synchronized WxService getService() {
        AppMethodBeat.i(57573);
        if (service == null) {
            service = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(WxService.class);
        }
        WxService wxService = service;
        AppMethodBeat.o(57573);
        return wxService;
    }
}
