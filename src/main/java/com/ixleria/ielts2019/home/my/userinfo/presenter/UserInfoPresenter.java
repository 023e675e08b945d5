/*
 * Drives the user profile screen. Each public request method checks that a view is attached,
 * builds a parameter map holding the session sid and runs one service call through
 * NetworkManager.requestByRxJava. Results go back to the view as EventMessage objects with numeric
 * type codes. The tag, menu and basic-info requests store their last successful response in a
 * JsonCache under keys 8, 5 and 4 and replay it when a request fails. Avatar upload skips the
 * services: it posts a multipart body over HttpURLConnection on an io thread and turns the JSON
 * "code" into a success or failure event, while the remaining helpers turn a tag response into
 * picker entries or look up a tag id by name.
 */
package com.ixleria.ielts2019.home.my.userinfo.presenter;

import android.text.TextUtils;

import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.my.dialog.PickerEntry;
import com.ixleria.ielts2019.model.MenuInfoResponse;
import com.ixleria.ielts2019.model.UserCenterTagResponse;
import com.ixleria.ielts2019.model.UserInfoResponse;
import com.ixleria.ielts2019.model.UserInfomationResponse;
import com.ixleria.ielts2019.service2.UserApi;
import com.ixleria.ielts2019.service2.UserCenterApi;
import com.ixleria.ielts2019.utils.function.ApiConfig;
import com.ixleria.ielts2019.utils.function.JsonCache;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Every method brackets its body with AppMethodBeat.i(id) and AppMethodBeat.o(id) using the same
 * id, and each early return calls o before returning, so every i has a matching o; keep that
 * pairing when adding exits.
 */
public class UserInfoPresenter extends BasePresenter<BaseView>
{

    /**
     * Serves the info, tags, menu and profile-update calls.
     */
    private UserCenterApi.UserCenterService apiService;
    /**
     * Used only by updateMobile, through its updateUser call.
     */
    private UserApi.UserService accountService;

    /**
     * A fresh instance has both fields unset, so the condition holds and both services are always
     * fetched here from their static getService factories.
     */
    public UserInfoPresenter()
    {
        AppMethodBeat.i(54959);
        if (apiService == null || accountService == null)
        {
            accountService = UserApi.getService();
            apiService = UserCenterApi.getService();
        }
        AppMethodBeat.o(54959);
    }


    /**
     * Shows loading and requests the full user information for the current sid. On success it
     * sends an event of type 903001 carrying the response, and onRequestComplete hides loading; on
     * error the exception goes to IeltsApp.dealWithException and no event is sent.
     */
    public void loadUserInfo()
    {
        AppMethodBeat.i(54960);
        // Without a view there is nothing to show loading on or send events to, so the request is
        // not made at all.
        if (getView() == null)
        {
            AppMethodBeat.o(54960);
            return;
        }
        // 请求服务器要显示Loading
        getView().showLoading();

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The sid is the only parameter this request sends.
        paramsMap.put("sid", SessionUtils.getSid());

        Observable<UserInfomationResponse> observable = apiService.getUserInformation(NetworkManager.getInstance(IeltsApp.getInstance())
                        .getRequestMap(paramsMap));
        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(observable, new RequestCallback()
        {
            @Override
            public void onRequestPre()
            {

            }

            @Override
            public void requestSuccess(Object obj)
            {
                AppMethodBeat.i(54946);
                handleUserInfo((UserInfomationResponse) obj);
                AppMethodBeat.o(54946);
            }

            @Override
            public void onRequestComplete()
            {
                AppMethodBeat.i(54944);
                // The view can be detached while the request is in flight, so it is checked again
                // before loading is hidden.
                if (getView() != null)
                {
                    getView().hideLoading();
                }
                AppMethodBeat.o(54944);
            }

            @Override
            public void onRequestError(IxleriaException exception)
            {
                AppMethodBeat.i(54945);
                if (getView() == null)
                {
                    AppMethodBeat.o(54945);
                    return;
                }
                IeltsApp.dealWithException(exception);
                AppMethodBeat.o(54945);
            }

            // Helper inside the callback: it drops the result if the view has gone away, otherwise
            // it forwards the response unchanged.
            public void handleUserInfo(UserInfomationResponse userInfo)
            {
                AppMethodBeat.i(54943);
                if (getView() == null)
                {
                    AppMethodBeat.o(54943);
                    return;
                }
                // The message is obtained for the current view and sent with type 903001, so the
                // view must handle that type to receive this response in data.
                EventMessage eventMessage = EventMessage.obtain(getView());
                eventMessage.type = 903001;
                eventMessage.data = userInfo;
                eventMessage.send();
                AppMethodBeat.o(54943);
            }

        });
        AppMethodBeat.o(54960);
    }

    /**
     * 获取用户地区，身份
     */
    public void loadUserCenterTags()
    {
        // Fetches the area and identity tag lists. This method never calls showLoading, but
        // onRequestComplete and showTagResult both call hideLoading.
        AppMethodBeat.i(54961);
        if (getView() == null)
        {
            AppMethodBeat.o(54961);
            return;
        }
        // Created on each call; key 8 holds the last tag response that arrived successfully, so a
        // failed request can still show tags.
        final JsonCache cache = new JsonCache<UserCenterTagResponse>();

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sid", SessionUtils.getSid());

        Observable<UserCenterTagResponse> observable = apiService.getUserTags(NetworkManager.getInstance(IeltsApp.getInstance())
                .getRequestMap(paramsMap));
        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(observable, new RequestCallback()
        {
            @Override
            public void onRequestPre()
            {

            }

            @Override
            public void requestSuccess(Object obj)
            {
                AppMethodBeat.i(54922);
                handleUserCenterTags((UserCenterTagResponse) obj);
                AppMethodBeat.o(54922);
            }

            @Override
            public void onRequestComplete()
            {
                AppMethodBeat.i(54920);
                if (getView() != null)
                {
                    getView().hideLoading();
                }
                AppMethodBeat.o(54920);
            }

            @Override
            public void onRequestError(IxleriaException exception)
            {
                AppMethodBeat.i(54921);
                if (getView() == null)
                {
                    AppMethodBeat.o(54921);
                    return;
                }
                IeltsApp.dealWithException(exception);
                // On failure the copy cached under key 8 is read back. If present it is sent as
                // 903011, exactly like a fresh result; otherwise 103012 is sent with null data, so
                // a view handling 103012 must not read data.
                UserCenterTagResponse response = (UserCenterTagResponse) cache.getCachedObject(8, UserCenterTagResponse.class);
                if (response != null)
                {
                    showTagResult(response, 903011);
                }
                else
                {
                    showTagResult(response, 103012);
                }
                AppMethodBeat.o(54921);
            }

            // On success the response is written to key 8 first, replacing any earlier copy, and
            // then shown as 903011, so a later failure replays this response.
            public void handleUserCenterTags(UserCenterTagResponse userCenterTagResponse)
            {
                AppMethodBeat.i(54919);
                if (getView() == null)
                {
                    AppMethodBeat.o(54919);
                    return;
                }

                if (cache != null)
                {
                    cache.cacheObject(8, userCenterTagResponse);
                }
                showTagResult(userCenterTagResponse, 903011);
                AppMethodBeat.o(54919);
            }
        });
        AppMethodBeat.o(54961);
    }

    /**
     * Sends the given type with the response as data and then hides loading. Both steps are
     * skipped when the view is gone.
     */
    private void showTagResult(UserCenterTagResponse obj, int what)
    {
        AppMethodBeat.i(54962);
        if (getView() == null)
        {
            AppMethodBeat.o(54962);
            return;
        }

        EventMessage message = EventMessage.obtain(getView());
        message.type = what;
        message.data = obj;
        message.send();
        getView().hideLoading();
        AppMethodBeat.o(54962);
    }

    /**
     * 获取用户基本信息
     */
    public void refreshUserInfo()
    {
        // Reports the user's basic info twice when a cached copy exists: first the cached copy,
        // then the network result.
        AppMethodBeat.i(54963);
        if (getView() == null)
        {
            AppMethodBeat.o(54963);
            return;
        }
        // Key 4 holds the last UserInfoResponse that arrived successfully; the same key is read
        // both before the request and in the error path.
        final JsonCache cache = new JsonCache<UserInfoResponse>();

        // 先显示缓存信息
        UserInfoResponse userInfo = (UserInfoResponse) cache.getCachedObject(4, UserInfoResponse.class);
        // A cached copy is sent right away as 901105, so the view shows the old data before the
        // network answers. A later success sends 901105 again with fresh data, so the view must
        // accept that type more than once.
        if (userInfo != null)
        {
            EventMessage message = EventMessage.obtain(getView());
            message.type = 901105;
            message.data = userInfo;
            message.send();
        }

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sid", SessionUtils.getSid());

        // 隐式获取用户基本信息
        Observable<UserInfoResponse> observable = apiService.getUserInfo(NetworkManager.getInstance(IeltsApp.getInstance())
                .getRequestMap(paramsMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback()
        {
            @Override
            public void onRequestPre()
            {

            }

            @Override
            public void requestSuccess(Object obj)
            {
                AppMethodBeat.i(54949);
                handleUserInfo((UserInfoResponse) obj);
                AppMethodBeat.o(54949);
            }

            // Left empty: this method never calls showLoading, and on success handleUserInfo hides
            // loading itself.
            @Override
            public void onRequestComplete()
            {

            }

            @Override
            public void onRequestError(IxleriaException exception)
            {
                AppMethodBeat.i(54948);
                if (getView() == null)
                {
                    AppMethodBeat.o(54948);
                    return;
                }
                IeltsApp.dealWithException(exception);
                EventMessage message = EventMessage.obtain(getView());
                // Chooses the fallback event. A logged-in user with a cached copy gets 901105
                // carrying that copy; in every other case 901106 is sent with no data. For
                // example, a logged-out user gets 901106 even when key 4 still holds data.
                if (UserSession.hasLoginUser())
                {
                    if (cache != null)
                    {
                        UserInfoResponse response = (UserInfoResponse) cache.getCachedObject(4, UserInfoResponse.class);
                        if (response != null)
                        {
                            message.type = 901105;
                            message.data = response;
                        }
                        else
                        {
                            message.type = 901106;
                        }
                    }
                    else
                    {
                        message.type = 901106;
                    }
                }
                else
                {
                    message.type = 901106;
                }
                message.send();
                AppMethodBeat.o(54948);
            }

            // On success it hides loading, overwrites key 4 with the new response and sends
            // 901105, in that order.
            public void handleUserInfo(UserInfoResponse userInfo)
            {
                AppMethodBeat.i(54947);
                if (getView() == null)
                {
                    AppMethodBeat.o(54947);
                    return;
                }
                getView().hideLoading();
                if (cache != null)
                {
                    cache.cacheObject(4, userInfo);
                }
                EventMessage message = EventMessage.obtain(getView());
                message.type = 901105;
                message.data = userInfo;
                message.send();
                AppMethodBeat.o(54947);
            }
        });
        AppMethodBeat.o(54963);
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(String nickName, String realName, int sex, String areaId, String identityId)
    {
        // Sends only the fields the caller supplies, then reports 903003 on success.
        AppMethodBeat.i(54964);
        if (getView() == null)
        {
            AppMethodBeat.o(54964);
            return;
        }

        // Strings that are null or empty are left out of the request, and so is a negative sex.
        // For example, updateUserInfo("Ann", null, -1, null, "12") sends only sid, nick_name and
        // userIdentityId.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sid", SessionUtils.getSid());
        if (!TextUtils.isEmpty(nickName))
        {
            paramsMap.put("nick_name", nickName);
        }
        if (!TextUtils.isEmpty(realName))
        {
            paramsMap.put("real_name", realName);
        }
        // A sex of 0 is still sent, as "0"; only values below 0 are left out.
        if (sex > -1)
        {
            // Concatenating with an empty string converts the int to its decimal text.
            paramsMap.put("sex", sex + "");
        }
        if (!TextUtils.isEmpty(areaId))
        {
            paramsMap.put("userAreaId", areaId);
        }
        if (!TextUtils.isEmpty(identityId))
        {
            paramsMap.put("userIdentityId", identityId);
        }

        getView().showLoading();

        Observable<BaseResponseMode> observable = apiService.updateUserInformation(NetworkManager.getInstance(IeltsApp.getInstance())
                .getRequestMap(paramsMap));
        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(observable, new RequestCallback()
        {
            @Override
            public void onRequestPre()
            {
            }

            @Override
            public void requestSuccess(Object obj)
            {
                AppMethodBeat.i(54909);
                handleUpdateResult((BaseResponseMode) obj);
                AppMethodBeat.o(54909);
            }

            @Override
            public void onRequestComplete()
            {
                AppMethodBeat.i(54907);
                if (getView() != null)
                {
                    getView().hideLoading();
                }
                AppMethodBeat.o(54907);
            }

            @Override
            public void onRequestError(IxleriaException exception)
            {
                AppMethodBeat.i(54908);
                if (getView() == null)
                {
                    AppMethodBeat.o(54908);
                    return;
                }
                IeltsApp.dealWithException(exception);
                AppMethodBeat.o(54908);
            }

            // The response body is not inspected: any result that reaches requestSuccess produces
            // 903003 with no data.
            public void handleUpdateResult(BaseResponseMode obj)
            {
                AppMethodBeat.i(54906);

                if (getView() == null)
                {
                    AppMethodBeat.o(54906);
                    return;
                }
                EventMessage message = EventMessage.obtain(getView());
                message.type = 903003;
                message.send();
                AppMethodBeat.o(54906);
            }

        });

        AppMethodBeat.o(54964);
    }

    /**
     * 更新用户手机号
     */
    public void updateMobile(String mobile)
    {
        // Sends a new mobile number through the account service rather than the user-center
        // service.
        AppMethodBeat.i(54965);
        if (getView() == null)
        {
            AppMethodBeat.o(54965);
            return;
        }
        getView().showLoading();

        // An empty or null mobile is left out, and the request then carries only the sid.
        final HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sid", SessionUtils.getSid());
        if (!TextUtils.isEmpty(mobile))
        {
            paramsMap.put("mobile", mobile);
        }

        Observable<BaseResponseMode> observable = accountService.updateUser(NetworkManager.getInstance(IeltsApp.getInstance())
                .getRequestMap(paramsMap));
        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(observable, new RequestCallback()
        {
            @Override
            public void onRequestPre()
            {
            }

            @Override
            public void requestSuccess(Object obj)
            {
                AppMethodBeat.i(54935);
                handleMobileResult((BaseResponseMode) obj);
                AppMethodBeat.o(54935);
            }

            @Override
            public void onRequestComplete()
            {
                AppMethodBeat.i(54933);
                if (getView() != null)
                {
                    getView().hideLoading();
                }
                AppMethodBeat.o(54933);
            }

            @Override
            public void onRequestError(IxleriaException exception)
            {
                AppMethodBeat.i(54934);
                if (getView() == null)
                {
                    AppMethodBeat.o(54934);
                    return;
                }
                IeltsApp.dealWithException(exception);
                AppMethodBeat.o(54934);
            }

            // Only checks the view. No event is sent on success, so the view sees the end of this
            // request only when onRequestComplete hides loading.
            public void handleMobileResult(BaseResponseMode obj)
            {
                AppMethodBeat.i(54932);
                if (getView() == null)
                {
                    AppMethodBeat.o(54932);
                    return;
                }
                AppMethodBeat.o(54932);
            }

        });

        AppMethodBeat.o(54965);
    }

    /**
     * 加载用户界面菜单列表
     */
    public void loadMenuInfo()
    {
        // Fetches the menu list for the user screen. It neither shows nor hides loading before the
        // request; onRequestComplete hides it.
        AppMethodBeat.i(54966);
        if (getView() == null)
        {
            AppMethodBeat.o(54966);
            return;
        }

        // Key 5 holds the last menu response that arrived successfully.
        final JsonCache cache = new JsonCache<MenuInfoResponse>();

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sid", SessionUtils.getSid());

        Observable<MenuInfoResponse> observable = apiService.getMenuInfo(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRequestMap(paramsMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback()
        {
            @Override
            public void onRequestPre()
            {

            }

            @Override
            public void requestSuccess(Object obj)
            {
                AppMethodBeat.i(54913);
                handleMenuInfo((MenuInfoResponse) obj);
                AppMethodBeat.o(54913);
            }

            @Override
            public void onRequestComplete()
            {
                AppMethodBeat.i(54911);
                if (getView() != null)
                {
                    getView().hideLoading();
                }
                AppMethodBeat.o(54911);
            }

            @Override
            public void onRequestError(IxleriaException exception)
            {
                AppMethodBeat.i(54912);
                if (getView() == null)
                {
                    AppMethodBeat.o(54912);
                    return;
                }
                IeltsApp.dealWithException(exception);
                // On failure the menu cached under key 5 is shown as 903005. With no cached copy
                // nothing is sent and the view keeps whatever it had.
                MenuInfoResponse cachedObject = (MenuInfoResponse) cache.getCachedObject(5, MenuInfoResponse.class);
                if (cachedObject != null)
                {
                    showMenuResult(cachedObject, 903005);
                }
                AppMethodBeat.o(54912);
            }

            public void handleMenuInfo(MenuInfoResponse response)
            {
                AppMethodBeat.i(54910);
                if (getView() == null)
                {
                    AppMethodBeat.o(54910);
                    return;
                }
                // A null response is not cached, so key 5 keeps its previous value, but it is
                // still passed to showMenuResult and arrives as 903005 with null data.
                if (response != null)
                {
                    if (cache != null)
                    {
                        cache.cacheObject(5, response);
                    }
                }
                showMenuResult(response, 903005);
                AppMethodBeat.o(54910);
            }
        });

        AppMethodBeat.o(54966);
    }

    /**
     * Unlike showTagResult, this passes the message straight to the view's handleMessage instead
     * of calling send(), and it neither checks the view nor hides loading. Both callers check the
     * view before calling it.
     */
    private void showMenuResult(MenuInfoResponse menu, int what)
    {
        AppMethodBeat.i(54967);
        EventMessage message = EventMessage.obtain(getView());
        message.type = what;
        message.data = menu;
        getView().handleMessage(message);
        AppMethodBeat.o(54967);
    }

    /**
     * Shows loading, runs postAvatarImage on the io scheduler and delivers a single int code on
     * the Android main thread. A code of 0 produces 903013 and a success toast; anything else
     * produces 903014 and an error toast.
     */
    public void uploadAvatar(final File avatarFile)
    {
        AppMethodBeat.i(54968);
        if (getView() == null)
        {
            AppMethodBeat.o(54968);
            return;
        }

        getView().showLoading();

        Observable.create(new ObservableOnSubscribe<Integer>()
        {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception
            {
                AppMethodBeat.i(54985);
                // Emits 1 when postAvatarImage returns null or the JSON has no "code" field;
                // otherwise it emits the server's code. As a result only a server code of 0 counts
                // as success.
                JSONObject responseObject = postAvatarImage(avatarFile, SessionUtils.getSid());
                if (responseObject == null)
                {
                    emitter.onNext(1);
                }
                else
                {
                    if (responseObject.has("code"))
                    {
                        emitter.onNext(responseObject.getInt("code"));
                    }
                    else
                    {
                        emitter.onNext(1);
                    }
                }
                emitter.onComplete();
                AppMethodBeat.o(54985);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Observer<Integer>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                AppMethodBeat.i(54927);
                // Gives the subscription to the base presenter's addSubscrebe, so the presenter
                // holds the Disposable for this upload.
                addSubscrebe(d);
                AppMethodBeat.o(54927);
            }

            @Override
            public void onNext(Integer value)
            {
                AppMethodBeat.i(54931);
                handleUploadResult(value);
                AppMethodBeat.o(54931);
            }

            // Reached when subscribe throws, for example when getInt cannot read "code" as an int
            // or the close in postAvatarImage's finally block fails. Only the error toast is
            // shown; onComplete does not run after an error, so loading is not hidden on this
            // path.
            @Override
            public void onError(Throwable e)
            {
                AppMethodBeat.i(54929);
                if (getView() == null)
                {
                    AppMethodBeat.o(54929);
                    return;
                }
                getView().toast(IeltsApp.getInstance().getResources().getString(R.string.my_info_upload_avatar_error));
                AppMethodBeat.o(54929);
            }

            @Override
            public void onComplete()
            {
                AppMethodBeat.i(54930);
                if (getView() != null)
                {
                    getView().hideLoading();
                }
                AppMethodBeat.o(54930);
            }

            public void handleUploadResult(Integer integer)
            {
                AppMethodBeat.i(54928);
                if (getView() == null)
                {
                    AppMethodBeat.o(54928);
                    return;
                }
                // The Integer is unboxed for the comparison with 0.
                if (integer == 0)
                {

                    EventMessage eventMessage = EventMessage.obtain(getView());
                    eventMessage.type = 903013;
                    eventMessage.send();
                    getView().toast(IeltsApp.getInstance().getResources().getString(R.string.my_info_upload_avatar_success));
                }
                else
                {
                    EventMessage eventMessage = EventMessage.obtain(getView());
                    eventMessage.type = 903014;
                    eventMessage.send();
                    getView().toast(IeltsApp.getInstance().getResources().getString(R.string.my_info_upload_avatar_error));
                }
                AppMethodBeat.o(54928);
            }

        });
        AppMethodBeat.o(54968);
    }

    /**
     * Appends a signed query (app_id, sid, validation) to the base URL plus /sns/saveheadimg and
     * POSTs the file as a single multipart part. It returns the parsed JSON only on HTTP 200; any
     * other status, or any exception caught below, leads to null.
     */
    private JSONObject postAvatarImage(File file, String sid) throws Exception
    {
        AppMethodBeat.i(54969);
        HttpGet httpGet = null;

        FileInputStream fis = null;
        HttpURLConnection conn = null;
        try
        {
            fis = new FileInputStream(file);

            String url = null;
            List<NameValuePair> params = buildSignedParams(new BasicNameValuePair("sid", sid));
            // The signed parameters are URL-encoded as UTF-8 into the query string, so only the
            // file travels in the body.
            String getParams = URLEncodedUtils.format(params, "UTF-8");
            url = ApiConfig.getInstance().getBaseUrl() + "/sns/saveheadimg?" + getParams;
            httpGet = new HttpGet(url);
            // HttpGet is used only to turn the string into a URI and then a URL; the request
            // itself is sent with POST.
            URL u = httpGet.getURI().toURL();

            conn = (HttpURLConnection) u.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Only the connect timeout is set: 60 * 1000 = 60000 ms.
            conn.setConnectTimeout(60 * 1000);
            //设置通用的请求属性
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The boundary in this header must match the delimiter lines written below, both the
            // opening one and the closing one that ends in "--"; changing one without the others
            // breaks the multipart body.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "------------------319831265358979362846");

            conn.connect();
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());

            ds.writeBytes("--" + "------------------319831265358979362846" + "\r\n");
            // The part name and filename are fixed, and the part is labelled image/jpeg whatever
            // the file holds.
            ds.writeBytes("Content-Disposition: form-data; " +
                    "name=\"image,jpeg\";filename=\"image.jpeg\"" + "\r\n");
            ds.writeBytes("Content-Type: image/jpeg" + "\r\n");
            // The blank line ends the part headers, so the file bytes follow directly.
            ds.writeBytes("\r\n");

            int byteRead = 0;
            int byteAvailable = 0;
            int bytesBufferSize = 0;

            byte[] buffer;
            // Each chunk size is taken from available() and capped at 8192 bytes. The loop ends
            // once read returns 0 or -1, which also happens when available() reports 0 and a
            // zero-length read is requested.
            byteAvailable = fis.available();
            bytesBufferSize = Math.min(byteAvailable, 8192);
            buffer = new byte[bytesBufferSize];
            byteRead = fis.read(buffer, 0, bytesBufferSize);
            while (byteRead > 0)
            {
                ds.write(buffer, 0, bytesBufferSize);
                byteAvailable = fis.available();
                bytesBufferSize = Math.min(byteAvailable, 8192);
                byteRead = fis.read(buffer, 0, bytesBufferSize);
            }
            // The CRLF ends the file data before the closing boundary line.
            ds.writeBytes("\r\n");
            ds.writeBytes("--" + "------------------319831265358979362846" + "--" + "\r\n");
            ds.flush();
            ds.close();

            // getResponseCode waits for the server's reply after the body has been flushed and
            // closed.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                // Lines are joined without separators, which is harmless for a single JSON
                // document.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null)
                {
                    response.append(line);
                }
                reader.close();
                JSONObject responseObject = new JSONObject(response.toString());
                return responseObject;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fis != null)
            {
                fis.close();
            }
            if (conn != null)
            {
                conn.disconnect();
            }
            AppMethodBeat.o(54969);
        }
        return null;
    }

    /**
     * Builds the signed parameter list: app_id plus every non-null extra, sorted by name with
     * case-sensitive String.compareTo, then signed with the app secret. For example, extras (sid)
     * give [app_id, sid] after sorting and [app_id, sid, validation] on return.
     */
    private List<NameValuePair> buildSignedParams(NameValuePair... extras)
    {
        AppMethodBeat.i(54970);
        ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("app_id", ApiConfig.getInstance().getAppId()));

        if (extras != null && extras.length > 0)
        {
            for (NameValuePair extra : extras)
            {
                if (extra != null)
                {
                    parameters.add(extra);
                }
            }
        }

        // The list generateSign receives is this sorted one; a caller passing extras in any order
        // gets the same list.
        Collections.sort(parameters, new Comparator<NameValuePair>()
        {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2)
            {
                AppMethodBeat.i(54958);
                int i = comparePairs(o1, o2);
                AppMethodBeat.o(54958);
                return i;
            }
            public int comparePairs(NameValuePair o1, NameValuePair o2)
            {
                AppMethodBeat.i(54957);
                int i = o1.getName().compareTo(o2.getName());
                AppMethodBeat.o(54957);
                return i;
            }
        });
        String appSecret = ApiConfig.getInstance().getAppSecret();
        String appValidation = NetworkManager.generateSign(IeltsApp.getInstance(), parameters, appSecret);
        // validation is appended after the signature is computed, so it is not among the
        // parameters passed to generateSign.
        parameters.add(new BasicNameValuePair("validation", appValidation));
        AppMethodBeat.o(54970);
        return parameters;
    }

    /**
     * Returns a new one-element list holding a placeholder label. It stands in for a tag that has
     * no child list, so its picker column is never left blank.
     */
    private ArrayList<String> emptyChildTags()
    {
        AppMethodBeat.i(54971);
        ArrayList<String> mEmptyChildTags = new ArrayList<>();
        mEmptyChildTags.add("空");
        AppMethodBeat.o(54971);
        return mEmptyChildTags;
    }


    /**
     * Converts the area tags into picker entries in server order. Each entry's key is the area
     * name and its values are the child tag names in order.
     */
    public ArrayList<PickerEntry> getAreaTags(UserCenterTagResponse mUserCenterTagResponse)
    {
        AppMethodBeat.i(54972);
        ArrayList<PickerEntry> tagsEntries = new ArrayList<>();

        List<UserCenterTagResponse.ObjBean.AreaBean> tags = mUserCenterTagResponse.getObj().getArea();
        for (int i = 0; i < tags.size(); i++)
        {
            UserCenterTagResponse.ObjBean.AreaBean tag = tags.get(i);
            PickerEntry entry = new PickerEntry();
            entry.key = tag.getName();
            List<UserCenterTagResponse.ObjBean.ChildTagsBean> childTags = tag.getChildTags();
            // Only a null child list gets the placeholder; an empty, non-null list gives an empty
            // values list. findTagId, by contrast, treats empty and null alike.
            if (tag.getChildTags() == null)
            {
                entry.values = emptyChildTags();
            }
            else
            {
                ArrayList<String> values = new ArrayList<>();
                for (int j = 0; j < childTags.size(); j++)
                {
                    values.add(childTags.get(j).getName());
                }
                entry.values = values;
            }
            tagsEntries.add(entry);
        }

        AppMethodBeat.o(54972);
        return tagsEntries;
    }

    /**
     * Same conversion as getAreaTags, applied to the identity tag list.
     */
    public ArrayList<PickerEntry> getIdentityTags(UserCenterTagResponse mUserCenterTagResponse)
    {
        AppMethodBeat.i(54973);
        ArrayList<PickerEntry> tagsEntries = new ArrayList<>();

        List<UserCenterTagResponse.ObjBean.IdentityBean> tags = mUserCenterTagResponse.getObj().getIdentity();
        for (int i = 0; i < tags.size(); i++)
        {
            UserCenterTagResponse.ObjBean.IdentityBean tag = tags.get(i);
            PickerEntry entry = new PickerEntry();
            entry.key = tag.getName();
            List<UserCenterTagResponse.ObjBean.ChildTagsBean> childTags = tag.getChildTags();
            // As for areas, only a null child list falls back to the placeholder.
            if (tag.getChildTags() == null)
            {
                entry.values = emptyChildTags();
            }
            else
            {
                ArrayList<String> values = new ArrayList<>();
                for (int j = 0; j < childTags.size(); j++)
                {
                    values.add(childTags.get(j).getName());
                }
                entry.values = values;
            }
            tagsEntries.add(entry);
        }
        AppMethodBeat.o(54973);
        return tagsEntries;
    }

    /**
     * Matches by substring. For the first top-level tag, in list order, whose name occurs in tags,
     * it returns that tag's own id when it has no children, or the id of the first child whose
     * name also occurs in tags. If no child matches, the search moves on to the next top-level
     * tag, and 0 is returned when nothing matches. Example: tags "Asia Japan", with parent "Asia"
     * holding children "China" (id 3) and "Japan" (id 7), returns 7.
     */
    public int findTagId(UserCenterTagResponse mUserCenterTagResponse, String tags, boolean isIdentity)
    {
        AppMethodBeat.i(54974);
        if (isIdentity)
        {
            List<UserCenterTagResponse.ObjBean.IdentityBean> mTags = mUserCenterTagResponse.getObj().getIdentity();
            for (int i = 0; i < mTags.size(); i++)
            {
                UserCenterTagResponse.ObjBean.IdentityBean bean = mTags.get(i);
                // contains is a substring test, so a short name inside a longer one also matches,
                // and list order decides which match wins.
                if (tags.contains(bean.getName()))
                {
                    // A parent with children never returns its own id, even when no child name
                    // matches.
                    if (bean.getChildTags() == null || bean.getChildTags().size() == 0)
                    {
                        int id = bean.getId();
                        AppMethodBeat.o(54974);
                        return id;
                    }
                    else
                    {
                        for (int j = 0; j < bean.getChildTags().size(); j++)
                        {
                            if (tags.contains(bean.getChildTags().get(j).getName()))
                            {
                                int id = bean.getChildTags().get(j).getId();
                                AppMethodBeat.o(54974);
                                return id;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // Same search over the area list; isIdentity only decides which list is scanned.
            List<UserCenterTagResponse.ObjBean.AreaBean> mTags = mUserCenterTagResponse.getObj().getArea();
            for (int i = 0; i < mTags.size(); i++)
            {
                UserCenterTagResponse.ObjBean.AreaBean bean = mTags.get(i);
                if (tags.contains(bean.getName()))
                {
                    if (bean.getChildTags() == null || bean.getChildTags().size() == 0)
                    {
                        int id = bean.getId();
                        AppMethodBeat.o(54974);
                        return id;
                    }
                    else
                    {
                        for (int j = 0; j < bean.getChildTags().size(); j++)
                        {
                            if (tags.contains(bean.getChildTags().get(j).getName()))
                            {
                                int id = bean.getChildTags().get(j).getId();
                                AppMethodBeat.o(54974);
                                return id;
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(54974);
        // 0 means no tag name in either level matched.
        return 0;
    }

}
