/*
 * Runs the login screen's network calls: password login by user name or by phone with a country,
 * SMS-code login, third-party account login, and sending a login code. Each method returns at once
 * if no view is attached, shows loading, and builds a parameter map. It wraps the map with
 * NetworkManager.getRequestMap and runs the matching LoginService observable through
 * requestByRxJava with a RequestCallback. The callbacks check the view again, hide loading, and
 * then either report the error to the view or pass the UserInfo to onLoginSuccess. onLoginSuccess
 * saves the user and records the last login name, phone and country in SessionUtils.
 */
package com.ixleria.ielts2019.ucenter.login;

import android.text.TextUtils;
import android.util.Base64;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.service2.LoginApi;
import com.ixleria.ielts2019.service2.LoginApi.LoginService;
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

/**
 * 类描述：        登录（密码、验证码、第三方账号）
 */
public class LoginPresenter extends SendCodePresenter {

    /**
     * Obtained once in the constructor; every request method builds its observable from this one
     * service.
     */
    private LoginService userApi;

    public LoginPresenter() {
        userApi = LoginApi.getService();
    }

    /**
     * Password login by user name. The password is sent Base64-encoded under the "password" key,
     * so it must not be null. Errors reach the view as an EventMessage with the server code in what
     * and the message in obj.
     */
    @Override
    public void loginByPassword(final String userName, String password) {
        if (getView() == null) return;
        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        Observable<UserInfo> observable = userApi.login(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // The view can detach while the request is in flight, so each callback checks it
                // again before touching it.
                if (getView() == null) return;
                getView().hideLoading();
                EventMessage eventMessage = EventMessage.obtain(getView());
                eventMessage.obj = e.getErrorMessage();
                eventMessage.what = e.getErrorCode();
                eventMessage.send();
            }

            @Override
            public void requestSuccess(Object o) {
                handleUserInfo((UserInfo) o);
            }

            @Override
            public void onRequestComplete() {
            }

            public void handleUserInfo(UserInfo result) {
                if (getView() == null) return;
                getView().hideLoading();
                // A user-name login records userName as the login name, with no country.
                onLoginSuccess(result, userName, null, false);
            }
        });
    }

    @Override
    public void loginByPasswordWithCountry(final String userName, String pwd, Country country) {
        if (getView() == null) return;
        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", userName);
        map.put("password", Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT));
        // A null country, or one whose code is the empty string, falls back to countryCode "86"
        // and countryKey "1". A country whose code is null takes the else branch and sends its own
        // values.
        if (country == null || "".equals(country.getCountryCode())) {
            map.put("countryCode", "86");
            map.put("countryKey", "1");
        } else {
            map.put("countryCode", country.getCountryCode());
            map.put("countryKey", country.getCountryKey());
        }
        Observable<UserInfo> observable = userApi.globalLogin(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) return;
                EventMessage eventMessage = EventMessage.obtain(getView());
                eventMessage.what = e.getErrorCode();
                eventMessage.obj = e.getErrorMessage();
                eventMessage.send();
                getView().hideLoading();
            }

            @Override
            public void requestSuccess(Object o) {
                handleUserInfo((UserInfo) o);
            }

            @Override
            public void onRequestComplete() {
            }

            public void handleUserInfo(UserInfo userInfoWrap) {
                if (getView() == null) return;
                getView().hideLoading();
                onLoginSuccess(userInfoWrap, userName, country, true);
            }
        });
    }

    /**
     * Logs in with an SMS code through quickLogin, sending use "5" just as requestCode does.
     * fParam is put even when null, while registerSource is added only when it has text. Failures
     * go to onSendCodeError instead of an EventMessage.
     */
    public void loginByVerifyCode(final String mobile, String code, Country country, String fParam, String
            registerSource) {
        if (getView() == null) return;
        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("use", "5");
        map.put("verifyCode", code);
        map.put("fParam", fParam);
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
        Observable<UserInfo> observable = userApi.quickLogin(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) return;
                getView().hideLoading();
                getView().onSendCodeError(e);
            }

            @Override
            public void requestSuccess(Object o) {
                handleUserInfo((UserInfo) o);
            }

            @Override
            public void onRequestComplete() {
            }

            public void handleUserInfo(UserInfo userInfoWrap) {
                if (getView() == null) return;
                getView().hideLoading();
                onLoginSuccess(userInfoWrap, mobile, country, true);
            }
        });
    }

    @Override
    public void loginByThirdAccount(final String domain, final String domain_uid, String extra, final String accessToken) {
        if (getView() == null) return;
        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("domain", domain);
        map.put("domain_uid", domain_uid);
        map.put("access_token", accessToken);
        Observable<UserInfo> observable = userApi.thirdLogin(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) return;
                getView().hideLoading();
                getView().toast(BaseApplication.getBaseApplication().getResources().getString(R.string
                        .login_error_sns));
            }

            @Override
            public void requestSuccess(Object o) {
                handleUserInfo((UserInfo) o);
            }

            @Override
            public void onRequestComplete() {
            }

            public void handleUserInfo(UserInfo userInfoWrap) {
                if (getView() == null) return;
                getView().hideLoading();
                // A bound account logs in with an empty name and no country, which clears the
                // saved login name, phone and country. Otherwise the four third-party values go
                // back to the view through onSendCodeParams.
                boolean isBind = userInfoWrap.getUser().getIsBind();
                if (isBind) {
                    onLoginSuccess(userInfoWrap, "", null, false);
                } else {
                    getView().onSendCodeParams(domain, domain_uid, extra, accessToken);
                }
            }
        });
    }

    @Override
    public void requestCode(String phone, Country country, int vcodeType) {
        if (getView() == null) return;
        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("use", "5");
        map.put("mobile", phone);
        map.put("vcodeType", vcodeType + "");
        if (country == null || "".equals(country.getCountryCode())) {
            map.put("countryCode", "86");
            map.put("countryKey", "1");
        } else {
            map.put("countryCode", country.getCountryCode());
            map.put("countryKey", country.getCountryKey());
        }
        Observable<MsgModelResponse> obs = userApi.sendLoginCode(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(obs, new RequestCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) return;
                getView().hideLoading();
                getView().onSendCodeError(e);
            }

            @Override
            public void requestSuccess(Object o) {
                handleSendCodeResponse((MsgModelResponse) o);
            }

            @Override
            public void onRequestComplete() {

            }

            public void handleSendCodeResponse(MsgModelResponse userInfoWrapper) {
                if (getView() == null) return;
                getView().hideLoading();
                // Code 9772 becomes an error whose message is the countdown as text: a countdown
                // of 60 gives IxleriaException(9772, "60"). Any other code counts as sent.
                if (userInfoWrapper.getCode() == 9772) {
                    getView().onSendCodeError(new IxleriaException(userInfoWrapper.getCode(), "" + userInfoWrapper.getObj().getCountDown()));
                } else {
                    getView().onCodeResent();
                    getView().toast(BaseApplication.getBaseApplication().getResources().getString(R.string
                            .send_code_success));
                }
            }
        });

    }

    /**
     * Shared end of every successful login. A null response is ignored. The user is saved and the
     * view is notified before the session fields are written, so code inside onVerifySuccess still
     * sees the previous login's values.
     */
    public void onLoginSuccess(UserInfo userInfoWrapper, String userName, Country country, boolean mobileNormalLogin) {
        if (getView() == null || userInfoWrapper == null) return;
        final User user = userInfoWrapper.getUser();
        UserSession.saveUser(user);
        getView().onVerifySuccess();
        // mobileNormalLogin is true for the phone-based flows, which keep the name as the last phone
        // number and clear the login name. false keeps it as the login name and clears the phone,
        // so at most one of the two is non-empty after a login.
        if (mobileNormalLogin) {
            SessionUtils.setLoginName("");
            SessionUtils.setLastPhoneNumber(userName);
        } else {
            SessionUtils.setLoginName(userName);
            SessionUtils.setLastPhoneNumber("");
        }
        // A null country clears the stored code and key instead of leaving the previous login's
        // values in place.
        if (country == null) {
            SessionUtils.setLastCountryCode("");
            SessionUtils.setLastCountryKey("");
        } else {
            SessionUtils.setLastCountryCode(country.getCountryCode());
            SessionUtils.setLastCountryKey(country.getCountryKey());
        }
    }
}
