/*
 * Implements the settings presenter on top of the app's network layer. checkUpdate asks the server
 * for the latest version of an app id and passes the result to the attached view as an
 * EventMessage, while userLogOut sends a logout request for the current session. Both build a
 * parameter map holding the session sid, pass it through NetworkManager's getRequestMap, and run
 * the resulting Observable through requestByRxJava with a callback. The callbacks look up
 * getView() each time and skip the view when it is null, because the response arrives after the
 * call has returned.
 */
package com.ixleria.ielts2019.home.my.setting;

import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.service2.CommonApi;
import com.ixleria.ielts2019.service2.LoginApi;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class SettingPresenterImpl extends AbsSettingPresenter {
    public static final int GET_CACHE_SIZE_SUCCESS = 101;


    @Override
    public void getOverdueCourseList(String sid, List<Object> courses) {
    }

    @Override
    public void checkUpdate(String appId, final int invokeType, boolean isShowError) {
        AppMethodBeat.i(55136);
        Map<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        params.put("app_id", appId);
        Observable<CheckUpdateResponse> observable = CommonApi.getService().getLatestVersion(NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback<CheckUpdateResponse>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                AppMethodBeat.i(55068);
                // Errors reach the view only when isShowError is true; with false the failure is
                // silent and hideLoading is not called from here.
                if (getView() != null && isShowError) {
                    getView().toast(BaseApplication.getBaseApplication().getString(R.string.net_error));
                    getView().hideLoading();
                }
                AppMethodBeat.o(55068);
            }

            @Override
            public void requestSuccess(CheckUpdateResponse response) {
                AppMethodBeat.i(55067);
                // Success is delivered as message 50007 with the response in obj and invokeType in
                // arg1, so the view's handleMessage can tell which caller started the check.
                EventMessage msg = EventMessage.obtain();
                msg.what = 50007;
                msg.obj = response;
                msg.arg1 = invokeType;
                if (getView() != null) {
                    getView().handleMessage(msg);
                }
                // hideLoading runs whatever isShowError is, and getView() is read again rather
                // than reused from the previous check.
                if (getView() != null) {
                    getView().hideLoading();
                }
                AppMethodBeat.o(55067);
            }

            @Override
            public void onRequestComplete() {
            }
        });
        AppMethodBeat.o(55136);
    }

    @Override
    public void checkUpdate(String appId, final int invokeType) {
       AppMethodBeat.i(55137);
       checkUpdate(appId, invokeType, false);
       AppMethodBeat.o(55137);
    }

    @Override
    public void userLogOut() {
        AppMethodBeat.i(55138);
        Map<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        Observable<BaseResponseMode> observable = LoginApi.getService().logout(NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(params));
        // All four callbacks are empty, so neither success nor failure of the logout is reported
        // to the view.
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new RequestCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestError(IxleriaException exception) {
            }

            @Override
            public void requestSuccess(BaseResponseMode response) {
            }

            @Override
            public void onRequestComplete() {
            }
        });
        AppMethodBeat.o(55138);
    }

}
