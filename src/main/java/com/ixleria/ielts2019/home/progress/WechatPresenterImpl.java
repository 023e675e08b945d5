/*
 * Implements the WeChat share flow: requestAccessToken exchanges an app id and secret for a token
 * through WxApi, and reportShare sends a token, openid and share details to the backend through
 * CommonApi. Results reach the view as EventMessage codes rather than direct callbacks: 10061
 * carries the token, and 10063 signals a successful report. requestAccessToken shows the loading
 * indicator but hides it only on error, so after a successful token fetch it stays up until
 * reportShare succeeds or any request fails. Both methods do nothing at all when no view is
 * attached.
 */
package com.ixleria.ielts2019.home.progress;

import android.text.TextUtils;

import com.ixleria.ielts2019.service2.CommonApi;
import com.ixleria.ielts2019.service2.WxApi;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.model.StringResponse;
import com.ixleria.ielts2019.model.WxCallBackResponse;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.utils.function.SessionUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class WechatPresenterImpl extends WechatPresenter {


    /**
     * wxService carries the share report, and shareService fetches the token.
     */
    private CommonApi.CommonService wxService;
    private WxApi.WxService shareService;

    public WechatPresenterImpl() {
        this.wxService = CommonApi.getService();
        this.shareService = WxApi.getService();
    }

    @Override
    public void requestAccessToken(String appId , String appSecret) {
        // Without a view no request is made and no loading is shown.
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        Map<String, String> params = new HashMap<>();
        // These parameters go to WxApi as they are, without the getRequestMap wrapping that the
        // backend calls use, and without the session id.
        params.put("grant_type", "client_credential");
        params.put("appid", appId);
        params.put("secret", appSecret);
        Observable<WxCallBackResponse> loginFlowable = shareService.getWxAccessToken(params);
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(loginFlowable, new RequestCallback() {
            @Override
            public void requestSuccess(Object o) {
                handleSuccess((WxCallBackResponse) o);
            }

            public void handleSuccess(WxCallBackResponse responseModel) {
                if (WechatPresenterImpl.this.getView() == null)
                    return;
                EventMessage message = EventMessage.obtain(WechatPresenterImpl.this.getView());
                message.what = 10061;
                // The token string travels as the message payload.
                message.obj = responseModel.getAccess_token();
                message.send();
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException ex) {
                if (WechatPresenterImpl.this.getView() == null)
                    return;
                // Every failure shows the same server-error toast.
                WechatPresenterImpl.this.getView().toast("服务器异常,请稍后再试");
                WechatPresenterImpl.this.getView().hideLoading();
            }
        });
    }

    @Override
    public void reportShare(String openid, String type, String access_token, String scene, String productId) {
        if (getView() == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        params.put("openid", openid);
        params.put("type", type);
        params.put("scene", scene);
        params.put("access_token", access_token);
        // productId is optional, and an empty or null value leaves the key out.
        if (!TextUtils.isEmpty(productId))
            params.put("productId", productId);
        // Unlike the token call, the backend parameters are wrapped through getRequestMap.
        Observable<StringResponse> lessonsFlowable = wxService.sendWxTemplateMessage(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(lessonsFlowable, new RequestCallback() {

            @Override
            public void requestSuccess(Object o) {
                handleSuccess((StringResponse) o);
            }

            public void handleSuccess(StringResponse response) {
                if (WechatPresenterImpl.this.getView() == null)
                    return;
                // Hides the loading indicator shown by requestAccessToken, since reportShare
                // itself never shows one.
                WechatPresenterImpl.this.getView().hideLoading();
                EventMessage message = EventMessage.obtain(WechatPresenterImpl.this.getView());
                message.what = 10063;
                message.send();
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException ex) {
                if (WechatPresenterImpl.this.getView() == null)
                    return;
                WechatPresenterImpl.this.getView().toast("服务器异常,请稍后再试");
                WechatPresenterImpl.this.getView().hideLoading();
            }
        });
    }


}
