/*
 * Builds and sends the two sign-up requests, verification code and registration, through the
 * shared NetworkManager, and reports the results to the attached RegisterView. Each call shows
 * loading, builds a parameter map, and passes it through getRequestMap into the LoginService call.
 * It then hides loading in whichever callback runs. A successful registration also saves the user
 * and stores the phone number and country in session storage. On the code path, particular server
 * error codes get their own handling.
 */
package com.ixleria.ielts2019.ucenter.register;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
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

public class RegisterPresenterImpl extends RegisterPresenter {

    /**
     * Fetched once in the constructor and reused for every request from this presenter.
     */
    private LoginApi.LoginService accountApi;

    public RegisterPresenterImpl() {
        accountApi = LoginApi.getService();
    }

    @Override
    public void register(final String phoneNumber, String code, final Country country, String fParam) {
        // No request is made without an attached view, because the loading state and results are
        // shown on it.
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        Map<String, String> params    = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        // The same use value goes with the code request in sendVerifyCode.
        params.put("use", "4");
        params.put("verifyCode", code);
        params.put("fParam", fParam);
        // Country fields are sent only when a country was picked. Unlike sendVerifyCode, there is
        // no default here.
        if(country!=null) {
            params.put("countryCode", country.getCountryCode());
            params.put("countryKey", country.getCountryKey());
        }
        Observable<UserInfo> observable = accountApi.quickRegister(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback() {
                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(Object o) {
                        // The success value is cast to UserInfo, the type the observable was built
                        // with.
                        handleRegisterSuccess((UserInfo) o);
                    }

                    private void handleRegisterSuccess(UserInfo data) {
                        // Each callback checks for the view again, in case it was detached while
                        // the request was running.
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        UserSession.saveUser(data.getUser());
                        // The screen finishes inside this call, but the session writes below still
                        // run, because finish does not stop this method.
                        getView().onRegisterSuccess();
                        // Clears the stored login name and records the phone number. The country
                        // is then stored, so a null country leaves both country fields empty
                        // instead of holding older values.
                        SessionUtils.setLoginName("");
                        SessionUtils.setLastPhoneNumber(phoneNumber);
                        //注册成功后保存国家信息
                        if (country==null){
                            SessionUtils.setLastCountryCode("");
                            SessionUtils.setLastCountryKey("");
                        }else {
                            SessionUtils.setLastCountryCode(country.getCountryCode());
                            SessionUtils.setLastCountryKey(country.getCountryKey());
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException error) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        // Registration errors have no special cases; all of them go to the
                        // app-wide handler.
                        BaseApplication.dealWithException(error);
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                }
        );
    }

    @Override
    public void sendVerifyCode(String phoneNumber, Country country) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("use", "4");
        params.put("mobile", phoneNumber);
        // A country with an empty code is treated like no country, and both fall back to the fixed
        // countryCode and countryKey pair below.
        if (country!=null && !"".equals(country.getCountryCode())){
            params.put("countryCode", country.getCountryCode());
            params.put("countryKey", country.getCountryKey());
        }else{
            params.put("countryCode", "86");
            params.put("countryKey", "1");
        }
        Observable<MsgModelResponse> observable = accountApi.sendLoginCode(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback() {
                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(Object o) {
                        handleCodeResponse((MsgModelResponse) o);
                    }

                    private void handleCodeResponse(MsgModelResponse response) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        // A response that arrives as a success can still carry code 9772. It is
                        // wrapped in an IxleriaException and handled like a failed request, and no
                        // countdown starts.
                        if (response.getCode() == 9772) {
                            BaseApplication.dealWithException(new IxleriaException(response.getCode(), response.getMessage()));
                        } else {
                            // Only this branch starts the resend countdown on the screen.
                            getView().showCountDown();
                            getView().toast(BaseApplication.getBaseApplication().getResources().getString(R.string.send_code_success));
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException error) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        // Error 9716 gets its own toast from send_code_phone_register. Every other
                        // error goes to the general handler.
                        if (error.getErrorCode() == 9716) {
                            getView().toast(BaseApplication.getBaseApplication().getResources().getString(R.string.send_code_phone_register));
                        } else {
                            BaseApplication.dealWithException(error);
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                }
        );
    }
}
