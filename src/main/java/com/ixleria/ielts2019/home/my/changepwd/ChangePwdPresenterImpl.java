/*
 * Sends a password-change request on behalf of the attached view. It shows loading, builds
 * parameters from the session id and both passwords in Base64, and passes the service call to
 * NetworkManager's Rx request helper. Each callback first checks that a view is still there, then
 * hides loading and either reports success to the view or hands the error to
 * IeltsApp.dealWithException.
 */
package com.ixleria.ielts2019.home.my.changepwd;

import android.util.Base64;

import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.service2.UserApi;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ChangePwdPresenterImpl extends ChangePwdPresenter {
    /**
     * Fetched once in the constructor and reused for every request this presenter makes.
     */
    private UserApi.UserService userService;

    public ChangePwdPresenterImpl(){
        AppMethodBeat.i(54863);
        userService = UserApi.getService();
        AppMethodBeat.o(54863);
    }

    @Override
    public void changePassword(String oldPwd, String newPwd) {
        AppMethodBeat.i(54864);
        // With no view there is nothing to show loading on or report to, so no request is sent.
        if (getView() == null)
        {
            AppMethodBeat.o(54864);
            return;
        }
        getView().showLoading();
        HashMap<String, String> params = new HashMap();
        params.put("sid",SessionUtils.getSid());
        // Both passwords are turned into bytes with the platform default charset and encoded with
        // Base64.DEFAULT, which wraps long output and ends it with a line terminator.
        params.put("old_pwd", Base64.encodeToString(oldPwd.getBytes(),Base64.DEFAULT));
        params.put("new_pwd",Base64.encodeToString(newPwd.getBytes(),Base64.DEFAULT));


        // The parameter map goes through NetworkManager's getRequestMap before it reaches the
        // service call.
        Observable<BaseResponseMode> observable = userService.changePassword(NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(params));

        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(observable, new RequestCallback<BaseResponseMode>() {
            @Override
            public void requestSuccess(BaseResponseMode data) {
                AppMethodBeat.i(54860);
                handleSuccess(data);
                AppMethodBeat.o(54860);
            }

            public void handleSuccess(BaseResponseMode data) {
                AppMethodBeat.i(54858);
                // The view can be gone by the time the reply arrives; a null view means the result
                // is dropped and loading is not touched.
                if (getView() == null)
                    {
                    AppMethodBeat.o(54858);
                    return;
                }
                getView().hideLoading();
                getView().onChangeSuccess();
                AppMethodBeat.o(54858);
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                AppMethodBeat.i(54859);
                if (getView() == null)
                    {
                    AppMethodBeat.o(54859);
                    return;
                }
                getView().hideLoading();
                // Error reporting is left to the app-wide handler; this screen stays open so the
                // user can retry.
                IeltsApp.dealWithException(exception);
                AppMethodBeat.o(54859);
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestPre() {

            }
        });
        AppMethodBeat.o(54864);
    }
}
