/*
 * The retrieve screens' presenter: sends a retrieval code to a phone, checks the code the user
 * typed, and sets the new password. Successes and failures go back to the RetrieveView.
 */
package com.ixleria.ielts2019.ucenter.retrieve;

import android.util.Base64;

import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.service2.LoginApi;
import com.ixleria.ielts2019.ucenter.model.Country;
import com.ixleria.ielts2019.ucenter.model.MsgModelResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RetrievePresenter2 extends RetrievePresenter {

    /**
     * The password reset call, which LoginApi does not hold.
     */
    public interface RetrieveService {
        @FormUrlEncoded
        @POST("/ci/reset_pwd")
        Observable<BaseResponseMode> resetPassword(@FieldMap Map<String, String> map);
    }

    private static final String USE_RETRIEVE = "2";

    private LoginApi.LoginService loginApi;

    public RetrievePresenter2() {
        loginApi = LoginApi.getService();
    }

    /**
     * codeMode is 1 for SMS and 2 for voice. A sent code opens the code screen through
     * onCodeResent; a 9772 reply reports the seconds left as an error.
     */
    @Override
    public void sendCode(String phone, Country country, int codeMode) {
        if (getView() == null) return;
        Map<String, String> map = countryMap(country);
        map.put("use", USE_RETRIEVE);
        map.put("mobile", phone);
        map.put("vcodeType", codeMode + "");
        request(loginApi.sendLoginCode(network().getRequestMap(map)), new Success<MsgModelResponse>() {
            @Override
            public void onSuccess(MsgModelResponse response) {
                if (getView() == null) return;
                if (response.getCode() == 9772) {
                    getView().onError(new IxleriaException(response.getCode(), "" + response.getObj().getCountDown()));
                } else {
                    getView().onCodeResent();
                }
            }
        });
    }

    /**
     * Sends the code again from the code screen.
     */
    public void sendRetrieveCode(String phone, Country country, int codeMode) {
        sendCode(phone, country, codeMode);
    }

    /**
     * Checks the typed code; the code screen takes hideLoading as the sign that it was accepted.
     */
    public void verifyRetrieveCode(String phone, String code, Country country) {
        if (getView() == null) return;
        Map<String, String> map = countryMap(country);
        map.put("use", USE_RETRIEVE);
        map.put("mobile", phone);
        map.put("verifyCode", code);
        request(loginApi.verifyCode(network().getRequestMap(map)), new Success<MsgModelResponse>() {
            @Override
            public void onSuccess(MsgModelResponse response) {
                if (getView() == null) return;
                getView().hideLoading();
            }
        });
    }

    @Override
    public void resetPassword(String phone, String code, String password, Country country) {
        if (getView() == null) return;
        Map<String, String> map = countryMap(country);
        map.put("mobile", phone);
        map.put("verifyCode", code);
        map.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        RetrieveService service = network().getRetrofit().create(RetrieveService.class);
        request(service.resetPassword(network().getRequestMap(map)), new Success<BaseResponseMode>() {
            @Override
            public void onSuccess(BaseResponseMode response) {
                if (getView() == null) return;
                getView().onRetrieveSuccess();
            }
        });
    }

    private interface Success<M> {
        void onSuccess(M result);
    }

    private <M> void request(Observable<M> observable, final Success<M> success) {
        network().requestByRxJava(observable, new RequestCallback<M>() {
            @Override
            public void requestSuccess(M result) {
                success.onSuccess(result);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) return;
                getView().onError(e);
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
     * No country, or one with an empty code, is sent as China: code "86", key "1".
     */
    private static Map<String, String> countryMap(Country country) {
        Map<String, String> map = new HashMap<>();
        if (country == null || "".equals(country.getCountryCode())) {
            map.put("countryCode", "86");
            map.put("countryKey", "1");
        } else {
            map.put("countryCode", country.getCountryCode());
            map.put("countryKey", country.getCountryKey());
        }
        return map;
    }

    private static NetworkManager network() {
        return NetworkManager.getInstance(BaseApplication.getBaseApplication());
    }
}
