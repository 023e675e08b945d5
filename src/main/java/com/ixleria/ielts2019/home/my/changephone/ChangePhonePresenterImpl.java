/*
 * Builds the form parameters for the verification-code and change-number requests, sends them
 * through NetworkManager, and turns the responses into calls on the attached ChangePhoneView. When
 * no usable region is given, both requests fall back to country code 86 and key 1. On a successful
 * change it also writes the new number into the stored User, and the region when one was passed,
 * so later reads of UserSession see it.
 */
package com.ixleria.ielts2019.home.my.changephone;

import android.text.TextUtils;

import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.service2.UserApi;
import com.ixleria.ielts2019.ucenter.model.Country;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ChangePhonePresenterImpl extends ChangePhonePresenter {

    private UserApi.UserService apiService;

    public ChangePhonePresenterImpl() {
        apiService = UserApi.getService();
    }

    @Override
    public void changePhone(String phone,  String oldPhone,String code, Country countryInfo) {
        // With no attached view, the request is never sent.
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        params.put("mobile", phone);
        // oldMobile is left out when there was no bound number, so a first binding sends only
        // mobile.
        if(!TextUtils.isEmpty(oldPhone)){
            params.put("oldMobile", oldPhone);
        }
        params.put("verify_code", code);
        // A null region, or one whose code is the empty string, sends 86 and 1 instead.
        if (countryInfo != null && !"".equals(countryInfo.getCountryCode())) {
            params.put("countryCode", countryInfo.getCountryCode());
            params.put("countryKey", countryInfo.getCountryKey());
        } else {
            params.put("countryCode", "86");
            params.put("countryKey", "1");
        }
        Observable<BaseResponseMode> changeRequest = apiService.updateBoundMobile(NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(changeRequest, new RequestCallback<BaseResponseMode>() {
            @Override
            public void requestSuccess(BaseResponseMode data) {
                // A response that arrives after the view is detached is dropped without touching
                // the screen.
                if (getView() == null) {
                    return;
                }
                User user = UserSession.getCurrentUser();
                getView().hideLoading();
                // Region fields are overwritten only when a usable region was passed, so a request that
                // fell back to 86/1 leaves the stored values unchanged. onBindSuccess is reached
                // only while a user is still signed in.
                if (user != null) {
                    user.setBinding_mobile(phone);
                    if(countryInfo!=null && !"".equals(countryInfo.getCountryCode())){
                        user.setCountryKey(countryInfo.getCountryKey());
                        user.setCountryCode(countryInfo.getCountryCode());
                    }
                    UserSession.saveUser(user);
                    getView().onBindSuccess();
                }

            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();


                // Error code 9716 shows the send_code_phone_bind message; every other error goes
                // to IeltsApp.dealWithException.
                if (e.getErrorCode() == 9716) {
                    getView().toast(IeltsApp.getInstance().getResources().getString(R.string.send_code_phone_bind));
                } else {
                    IeltsApp.dealWithException(e);
                }

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestPre() {

            }
        });
    }

    @Override
    public void sendVerifyCode(String mobile, Country countryInfo) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("use", "3");
        params.put("mobile", mobile);
        // Same fallback as changePhone: with a null region or an empty code string, 86 and 1 are
        // sent.
        if (countryInfo != null && !"".equals(countryInfo.getCountryCode())) {
            params.put("countryCode", countryInfo.getCountryCode());
            params.put("countryKey", countryInfo.getCountryKey());
        } else {
            params.put("countryCode", "86");
            params.put("countryKey", "1");
        }
        Observable<BaseResponseMode> sendCodeRequest = apiService.sendVerifyCode(NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(sendCodeRequest, new RequestCallback<BaseResponseMode>() {
            @Override
            public void requestSuccess(BaseResponseMode data) {
                handleSendCodeSuccess(data);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();

                if (e.getErrorCode() == 9716) {
                    getView().toast(IeltsApp.getInstance().getResources().getString(R.string.send_code_phone_bind));
                } else {
                    IeltsApp.dealWithException(e);
                }

            }

            private void handleSendCodeSuccess(BaseResponseMode data) {
                if (getView() == null) {
                    return;
                }
                // The countdown starts only here, on success, before the loading indicator is
                // hidden and the success toast is shown.
                getView().showCountDown();
                getView().hideLoading();
                getView().toast(IeltsApp.getInstance().getResources().getString(R.string.send_code_success));
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestPre() {

            }
        });
    }
}
