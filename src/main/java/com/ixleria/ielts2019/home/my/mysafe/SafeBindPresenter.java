/*
 * Manages an account's security bindings: it reads the bound email, mobile and country from the
 * user profile, reads which social platforms are linked, and binds or unbinds a platform. Every
 * request is built from a map holding the session sid and is run through
 * NetworkManager.requestByRxJava with an anonymous RequestCallback. Responses are merged into the
 * cached user held by UserSession, and results reach the view as EventMessage objects with numeric
 * what codes. A successful bind or unbind always ends by calling loadThirdBindInfo, so the flags
 * are refreshed from the server. Callbacks return early when getView() is null.
 */
package com.ixleria.ielts2019.home.my.mysafe;

import android.text.TextUtils;
import android.view.Gravity;

import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.PersonalUserInfo;
import com.ixleria.ielts2019.model.SnsBindInfo;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.service2.UserApi;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.ToastUtil;
import com.ixleria.ielts2019.utils.function.UserSession;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class SafeBindPresenter extends BasePresenter {

    /**
     * Created once in the constructor and reused by all four requests.
     */
    private UserApi.UserService apiService;

    public SafeBindPresenter() {
        apiService = UserApi.getService();
    }

    /**
     * Fetches the profile for the current sid and merges only the binding and country fields into
     * the cached user. It does nothing with no view or an empty sid, and it sends no message to
     * the view.
     */
    @Override
    public void loadAccountInfo() {
        if (getView() == null) {
            return;
        }

        if (TextUtils.isEmpty(SessionUtils.getSid())) {
            return;
        }

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", SessionUtils.getSid());
        Observable<PersonalUserInfo> request = apiService.getUserInfo(NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(requestMap));

        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(request, new RequestCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object response) {
                saveUserInfo((PersonalUserInfo) response);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                IeltsApp.dealWithException(e);
            }

            @Override
            public void onRequestComplete() {

            }

            public void saveUserInfo(PersonalUserInfo response) {
                if (getView() == null) {
                    return;
                }
                User user = UserSession.getCurrentUser();
                // A missing current user, obj or userInfo ends the merge silently and leaves the
                // cached user unchanged.
                if (user == null || response.getObj() == null || response.getObj().getUserInfo() == null) {
                    return;
                }
                User userInfo = response.getObj().getUserInfo();
                // Email and mobile are copied without any check, so null or empty values from the
                // response overwrite what the cached user held.
                user.setBinding_email(userInfo.getBinding_email());
                user.setBinding_mobile(userInfo.getBinding_mobile());
                // Country code and key are taken only as a pair: both must be non-empty and
                // neither may be "0". For example, code "86" with key "0" fails the test and keeps
                // the old pair.
                if (!TextUtils.isEmpty(userInfo.getCountryCode()) &&
                        !TextUtils.isEmpty(userInfo.getCountryKey()) &&
                        !"0".equals(userInfo.getCountryCode()) &&
                        !"0".equals(userInfo.getCountryKey())) {
                    user.setCountryCode(userInfo.getCountryCode());
                    user.setCountryKey(userInfo.getCountryKey());
                }
                // Persists the merged user. The view is not notified, so it must read UserSession
                // itself to see the change.
                UserSession.updateUser(user);
            }

        });
    }

    /**
     * Fetches the list of linked social accounts, rebuilds the four binding flags on the cached
     * user, and passes the raw response to the view. It skips the request with no view or an empty
     * sid.
     */
    @Override
    public void loadThirdBindInfo() {
        if (getView() == null) {
            return;
        }

        if (TextUtils.isEmpty(SessionUtils.getSid())) {
            return;
        }

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", SessionUtils.getSid());
        Observable<SnsBindInfo> request = apiService.getThirdBindInfo(NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(requestMap));

        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(request, new RequestCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object response) {
                applySnsBindInfo((SnsBindInfo) response);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                IeltsApp.dealWithException(e);
            }

            @Override
            public void onRequestComplete() {

            }

            public void applySnsBindInfo(SnsBindInfo response) {
                if (getView() == null) {
                    return;
                }
                Iterator<SnsBindInfo.ObjEntity> objs = response.getObj().iterator();
                User user = UserSession.getCurrentUser();

                // All four flags are cleared first, so a platform absent from the response ends up
                // unbound. The stored names are not cleared, so an unbound platform keeps its last
                // name. With no current user, nothing is saved and no message is sent.
                if (user != null) {
                    user.setIsBindQQ(false);
                    user.setIsBindWeibo(false);
                    user.setIsBindBaidu(false);
                    user.setIsBindWechat(false);

                    while (objs.hasNext()) {
                        SnsBindInfo.ObjEntity obj = objs.next();

                        String domainStr = obj.getDomain();
                        // An entry without a domain is skipped rather than failing the whole loop.
                        if (domainStr == null) {
                            continue;
                        }
                        // Only "QQ" is compared ignoring case. The other three domains must match
                        // exactly, so for example "weixin" or "SinaWeibo" sets no flag. Any
                        // unknown domain is ignored.
                        if (domainStr.equalsIgnoreCase("QQ")) {
                            user.setIsBindQQ(true);
                            user.setBindQQName(obj.getDomainUname());
                        } else if (domainStr.equals("sinaweibo")) {
                            user.setIsBindWeibo(true);
                            user.setBindSinaName(obj.getDomainUname());
                        } else if (domainStr.equals("baidu")) {
                            user.setIsBindBaidu(true);
                            user.setBindBaiDuName(obj.getDomainUname());
                        } else if (domainStr.equals("WeiXin")) {
                            user.setIsBindWechat(true);
                            user.setBindWeChatName(obj.getDomainUname());
                        }
                    }

                    // Stores the updated user through UserSession.updateUser so later reads of the
                    // current user see the new binding flags before the view is notified.
                    UserSession.updateUser(user);

                    // Message 900049 carries the whole SnsBindInfo, not the updated user.
                    EventMessage eventMessage = EventMessage.obtain(getView());
                    eventMessage.obj = response;
                    eventMessage.what = 900049;
                    getView().handleMessage(eventMessage);
                }
            }

        });
    }

    /**
     * domain is final because the anonymous callback captures it as the payload of the success
     * message.
     */
    @Override
    public void bindPlatform(final String domain, String domainUid, String accessToken, String domainUname) {
        if (getView() == null) {
            return;
        }

        // Every callback path that still has a view hides this indicator again, on success as well
        // as on either error branch.
        getView().showLoading();

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", SessionUtils.getSid());
        requestMap.put("domain", domain);
        requestMap.put("domain_uid", domainUid);
        requestMap.put("access_token", accessToken);
        requestMap.put("domain_uname", domainUname);
        Observable<BaseResponseMode> request = apiService.bindThirdAccount(NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(requestMap));

        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(request, new RequestCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object response) {
                onBindSuccess((BaseResponseMode) response);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Error code 9735 shows the my_safe_bind_error string through the view. Any other
                // code goes to the app-wide exception handler.
                if (e.getErrorCode() == 9735) {
                    getView().toast(IeltsApp.getInstance().getResources().getString(R.string.my_safe_bind_error));
                } else {
                    IeltsApp.dealWithException(e);
                }
            }

            // Sends message 900053 with the bound domain string, hides the loading indicator, and
            // then reloads the binding list. The cached flags stay stale until that second request
            // succeeds.
            public void onBindSuccess(BaseResponseMode response) {
                if (getView() == null) {
                    return;
                }
                EventMessage eventMessage = EventMessage.obtain(getView());
                eventMessage.what = 900053;
                eventMessage.obj = domain;
                getView().handleMessage(eventMessage);

                getView().hideLoading();

                loadThirdBindInfo();
            }

            @Override
            public void onRequestComplete() {

            }

        });
    }

    /**
     * Unlike the loaders, this method does not check for an empty sid before sending the request.
     */
    @Override
    public void unbindPlatform(String domain) {
        if (getView() == null) {
            return;
        }

        getView().showLoading();

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", SessionUtils.getSid());
        requestMap.put("domain", domain);
        Observable<BaseResponseMode> request = apiService.unbindThirdAccount(NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(requestMap));

        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(request, new RequestCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object response) {
                onUnbindSuccess((BaseResponseMode) response);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Error code 9734 is reported as message 900052 with no obj. All other codes go to
                // the app-wide handler.
                if (e.getErrorCode() == 9734) {
                    EventMessage eventMessage = EventMessage.obtain(getView());
                    eventMessage.what = 900052;
                    getView().handleMessage(eventMessage);
                } else {
                    IeltsApp.dealWithException(e);
                }
            }

            // The response body is not inspected; reaching this callback counts as success.
            public void onUnbindSuccess(BaseResponseMode response) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // Shows a fixed text toast with the success icon centered, directly through
                // ToastUtil rather than through the view.
                ToastUtil.showImageToast("解绑成功", R.drawable.icon_toast_success, Gravity.CENTER);
                // Refreshing from the server is what clears the platform's flag locally, since
                // nothing here changes the cached user.
                loadThirdBindInfo();
            }

            @Override
            public void onRequestComplete() {

            }

        });
    }

}
