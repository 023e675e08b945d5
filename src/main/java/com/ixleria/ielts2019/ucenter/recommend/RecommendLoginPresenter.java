/*
 * Drives the recommended-login flow for the login screen. loadRecommendUsers asks the server for
 * accounts tied to a device id and hands a non-empty list to the view. loadRecommendLogin asks for
 * a session id for the chosen account and on success passes it to loginBySid, which fetches the
 * profile, stores the user and sid, and tells the view login succeeded. The loading indicator
 * shown by loadRecommendLogin stays up until loginBySid or a failure hides it. Each response
 * handler that uses the view first checks that one is still attached, and that view must be a
 * LoginActivity for the casts to hold.
 */
package com.ixleria.ielts2019.ucenter.recommend;

import android.text.TextUtils;
import android.view.Gravity;

import com.dramevel.downloadcheck.ObjectUtils;
import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.model.PersonalUserInfo;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.service2.LoginApi;
import com.ixleria.ielts2019.ucenter.login.LoginActivity;
import com.ixleria.ielts2019.ucenter.model.ObjRecommendLoginResponse;
import com.ixleria.ielts2019.ucenter.model.ObjRecommendLoginUserList;
import com.ixleria.ielts2019.ucenter.model.UserInfo;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.ToastUtil;
import com.ixleria.ielts2019.utils.function.UserSession;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RecommendLoginPresenter extends BasePresenter<BaseView> {

    /**
     * The accounts this device has used in the maker's other apps, which LoginApi does not hold.
     */
    public interface RecommendService {
        /**
         * Posted as a form body, so each map entry becomes a form field.
         */
        @FormUrlEncoded
        @POST("/ci/recommendLogin/users")
        Observable<ObjRecommendLoginUserList> getRecommendUsers(@FieldMap Map<String, String> map);
    }

    /**
     * Used for the recommend-login and profile calls, while the user list goes through
     * RecommendService created from NetworkManager's Retrofit.
     */
    private LoginApi.LoginService apiService;

    public RecommendLoginPresenter() {
        apiService = LoginApi.getService();
    }

    /**
     * Lists the accounts offered for a recommended login on this device; a failure offers none.
     */
    public void loadRecommendUsers(String deviceId) {
        // With no view attached there is nowhere to show results, so no request is made.
        if (getView() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        NetworkManager network = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        Observable<ObjRecommendLoginUserList> observable = network.getRetrofit().create(RecommendService.class)
                .getRecommendUsers(network.getRequestMap(map));
        network.requestByRxJava(observable, new RequestCallback<ObjRecommendLoginUserList>() {
            @Override
            public void requestSuccess(ObjRecommendLoginUserList response) {
                // The view is checked again because the response arrives later, when the screen
                // may be gone; a null or empty list leaves the screen unchanged.
                if (getView() != null && response.getObj() != null && !response.getObj().isEmpty()) {
                    ((LoginActivity) getView()).showRecommendUsers(response.getObj());
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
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
     * 请求推荐登录，成功后通过返回的sid登录
     */
    public void loadRecommendLogin(String byAppId, String deviceId, String userId) {
        if (getView() == null) {
            return;
        }
        // On success the indicator stays shown, since loginBySid hides it after the profile
        // request.
        getView().showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("byAppId", byAppId);
        map.put("deviceId", deviceId);
        map.put("userId", userId);
        Map<String, String> mapParam = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map);
        Observable<ObjRecommendLoginResponse> observable = apiService.recommendLogin(mapParam);
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback<ObjRecommendLoginResponse>() {
            @Override
            public void requestSuccess(ObjRecommendLoginResponse response) {
                if (getView() == null) {
                    return;
                }
                // A missing or empty sid ends the flow here with the loading hidden and a failure
                // toast.
                if (response == null || response.getObj() == null || ObjectUtils.isEmpty(response.getObj())) {
                    getView().hideLoading();
                    ToastUtil.showToast("推荐登陆失败", Gravity.CENTER);
                } else {
                    // The returned obj is the session id used for the second request.
                    loginBySid(response.getObj());
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Besides the toast, the error code and message are sent as an EventMessage tied
                // to the view.
                EventMessage message = EventMessage.create(getView());
                message.errorMessage = e.getErrorMessage();
                message.errorCode = e.getErrorCode();
                message.send();
                ToastUtil.showToast("推荐登陆失败", Gravity.CENTER);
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
     * 通过sid登陆用户
     */
    public void loginBySid(String sid) {
        if (getView() == null) {
            return;
        }
        // An empty sid returns without any request or view change.
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("sid", sid);
        final Map<String, String> mapParam = NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(map);
        Observable<PersonalUserInfo> observable = apiService.getPersonalInfo(mapParam);
        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(observable, new RequestCallback<PersonalUserInfo>() {

            @Override
            public void requestSuccess(PersonalUserInfo personalUserInfo) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Only a response carrying user info counts as a login; otherwise the user sees
                // the failure toast and nothing is stored.
                if (personalUserInfo != null && personalUserInfo.getObj() != null
                        && personalUserInfo.getObj().getUserInfo() != null && personalUserInfo.getObj().getUserInfo() != null) {
                    User user = personalUserInfo.getObj().getUserInfo();
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUser(user);
                    // The user and sid are stored before onLoginSuccess, so the activity already
                    // finds the new session when it reacts.
                    UserSession.saveUser(userInfo.getUser());
                    SessionUtils.setSid(sid);

                    ((LoginActivity) getView()).onLoginSuccess();
                } else {
                    ToastUtil.showToast("推荐登陆失败", Gravity.CENTER);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                ToastUtil.showToast("推荐登陆失败", Gravity.CENTER);
                // Unlike the other failures here, this one also passes the exception to
                // IeltsApp.dealWithException.
                IeltsApp.dealWithException(e);
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
