/*
 * Sends the third-party bind requests through LoginApi and reports results to the attached
 * BaseView as EventMessages. sendVerifyCode reports 10064 on success or 10065 with a
 * IxleriaException, and it also treats the server's 9772 countdown reply as 10065. bindMobile
 * posts the received code, stores the returned user through saveLoginInfo and reports 10067, or
 * else reports the server's own error code. Both methods check getView() before starting and again
 * in every callback, so a view that has gone by then gets nothing.
 */
package com.ixleria.ielts2019.ucenter.bind;

import android.text.TextUtils;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.service2.LoginApi;
import com.ixleria.ielts2019.ucenter.model.Country;
import com.ixleria.ielts2019.ucenter.model.MsgModelResponse;
import com.ixleria.ielts2019.ucenter.model.UserInfo;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class BindMobilePresenterImpl extends BindMobilePresenter {

    /**
     * Obtained once in the constructor and shared by both requests.
     */
    private LoginApi.LoginService userApi;

    public BindMobilePresenterImpl() {
        userApi = LoginApi.getService();
    }


    @Override
    public void sendVerifyCode(String mobile, Country country , int vCodeType
            ,String domain) {
        BaseView view = getView();
        if (view == null) {
            return;
        }
        // The loading shown here is hidden in whichever callback runs, provided the view is still
        // there.
        view.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("domain", domain);
        map.put("mobile", mobile);
        map.put("vcodeType", "" + vCodeType);
        // A null country or an empty code defaults to countryCode 86 and countryKey 1; bindMobile
        // applies the same rule.
        if (country == null || "".equals(country.getCountryCode())) {
            map.put("countryCode", "86");
            map.put("countryKey", "1");
        } else {
            map.put("countryCode", country.getCountryCode());
            map.put("countryKey", country.getCountryKey());
        }
        Observable<MsgModelResponse> observable = userApi.sendThirdLoginCode(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback<MsgModelResponse>() {
            @Override
            public void requestSuccess(MsgModelResponse response) {
                BaseView view = getView();
                if (view == null) {
                    return;

                }
                getView().hideLoading();
                EventMessage eventMessage = EventMessage.obtain(getView());
                // A 9772 reply is treated as failure: its countDown, say 60, becomes the message
                // "60" of a IxleriaException with code 9772, which the activity parses back into
                // seconds.
                if(response.getCode() == 9772) {
                    // 需等待倒计时结束，以秒数作为错误信息
                    eventMessage.obj = new IxleriaException(response.getCode(),response.getObj().getCountDown() + "");
                    eventMessage.what = 10065;
                } else {
                    eventMessage.what = 10064;
                    // 发送验证码成功
                    getView().toast(BaseApplication.getBaseApplication().getResources()
                            .getString(R.string.send_code_success));
                }
                getView().handleMessage(eventMessage);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                BaseView view = getView();
                if (view == null) {
                    return;

                }
                getView().hideLoading();
                EventMessage eventMessage = EventMessage.obtain(getView());
                // The whole exception is passed so the activity can switch on its error code.
                eventMessage.obj = exception;
                eventMessage.what = 10065;
                getView().handleMessage(eventMessage);
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }


    /**
     * registerSource is sent only when non-empty. On success a non-null UserInfo is saved and
     * 10067 reported; a null response only hides the loading.
     */
    public void bindMobile(String domain,String domainUid ,String domainUname ,
                           String accessToken, String mobile, String verifyCode , Country country,
                           String registerSource) {
        final BaseView view = getView();
        if (view == null) {
            return;
        }
        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("domain", domain);
        map.put("domain_uid", domainUid);
        map.put("domain_uname", domainUname);
        map.put("access_token", accessToken);
        map.put("mobile", mobile);
        map.put("verifyCode", verifyCode);
        if (country == null || "".equals(country.getCountryCode())) {
            map.put("countryCode", "86");
            map.put("countryKey", "1");
        } else {
            map.put("countryCode", country.getCountryCode());
            map.put("countryKey", country.getCountryKey());
        }
        if (!TextUtils.isEmpty(registerSource)) {
            map.put("registerSource", registerSource);
        }
        Observable<UserInfo> observable = userApi.bindThirdLogin(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback<UserInfo>() {
            @Override
            public void requestSuccess(UserInfo response) {
                BaseView view = getView();
                if (view == null) {
                    return;
                }
                getView().hideLoading();
                if (response != null) {
                    saveLoginInfo(response, "", null, false);
                    EventMessage eventMessage = EventMessage.obtain(getView());
                    eventMessage.what = 10067;
                    getView().handleMessage(eventMessage);
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                BaseView view = getView();
                if (view == null) {
                    return;

                }
                getView().hideLoading();
                EventMessage eventMessage = EventMessage.obtain(getView());
                // Unlike sendVerifyCode, here the error code itself becomes what and the message
                // string becomes obj.
                eventMessage.obj = exception.getErrorMessage();
                eventMessage.what = exception.getErrorCode();
                getView().handleMessage(eventMessage);
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }


    /**
     * The one call here passes "", null and false, so login name, last phone, last country code
     * and last country key all become "".
     */
    private void saveLoginInfo(UserInfo userInfo, String userName,
                               Country chooseCountry, boolean mobileNormalLogin) {
        if (getView() == null || userInfo == null) {
            return;
        }
        UserSession.saveUser(userInfo.getUser());
        // mobileNormalLogin decides whether userName is kept as the login name or as the last
        // phone; the other is cleared.
        if (mobileNormalLogin) {
            SessionUtils.setLoginName("");
            SessionUtils.setLastPhoneNumber(userName);
        } else {
            SessionUtils.setLoginName(userName);
            SessionUtils.setLastPhoneNumber("");
        }
        if(chooseCountry == null){
            SessionUtils.setLastCountryCode("");
            SessionUtils.setLastCountryKey("");
        }else {
            SessionUtils.setLastCountryCode(chooseCountry.getCountryCode());
            SessionUtils.setLastCountryKey(chooseCountry.getCountryKey());
        }
    }



}
