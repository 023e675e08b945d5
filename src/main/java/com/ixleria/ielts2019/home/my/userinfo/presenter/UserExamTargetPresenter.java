/*
 * Reads and updates the user's exam target for the current session: exam time plus listening,
 * reading, writing and oral scores. loadUserExamTarget shows the loading indicator and requests
 * the target. It delivers the result as type 903009, stores it in JsonCache slot 6 on success, and
 * falls back to slot 6 only when the request fails. submitExamTarget sends only the fields that
 * were supplied and reports 903007 on success. Errors in both flows go to
 * IeltsApp.dealWithException. The indicator is hidden both in the result handlers and in
 * onRequestComplete.
 */
package com.ixleria.ielts2019.home.my.userinfo.presenter;

import android.text.TextUtils;

import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.UserExamTargetResponse;
import com.ixleria.ielts2019.service2.UserCenterApi;
import com.ixleria.ielts2019.utils.function.JsonCache;
import com.ixleria.ielts2019.utils.function.SessionUtils;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class UserExamTargetPresenter extends BasePresenter<BaseView> {
    /**
     * Set once in the constructor and used by both the load and the submit request.
     */
    UserCenterApi.UserCenterService api;

    public UserExamTargetPresenter() {
        if (api == null) api = UserCenterApi.getService();
    }

    /**
     * Needs an attached view. With none, it returns before showing loading or sending the request.
     */
    public void loadUserExamTarget() {
        final JsonCache cache = new JsonCache<UserExamTargetResponse>();

        if (getView() == null) {
            return;
        }
        getView().showLoading();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sid", SessionUtils.getSid());
        Observable<UserExamTargetResponse> request = api.getExamTarget(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(hashMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback<UserExamTargetResponse>() {

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
                // Hides the indicator once the request finishes, on top of the hide calls in the
                // error and success handlers.
                if (getView() != null)
                    getView().hideLoading();
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                IeltsApp.dealWithException(e);

                //加载错误，取缓存
                UserExamTargetResponse cachedResponse = (UserExamTargetResponse) cache.getCachedObject(6, UserExamTargetResponse.class);
                if (null != cachedResponse) showUserExamTarget(cachedResponse);
            }

            @Override
            public void requestSuccess(UserExamTargetResponse data) {
                handleResponse(data);
            }

            private void handleResponse(UserExamTargetResponse response) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                // The view is notified before caching, and it receives the message even when
                // response is null. Only a non-null response is written to slot 6.
                showUserExamTarget(response);

                if (response != null) {
                    if (cache != null) {
                        cache.cacheObject(6, response);
                    }
                }
            }


        });


    }

    /**
     * Builds a new EventMessage and hands it straight to the view's handleMessage instead of using
     * obtain and send. Both callers check getView() first.
     */
    private void showUserExamTarget(UserExamTargetResponse response) {
        EventMessage msg = new EventMessage();
        msg.type = 903009;
        msg.data = response;
        getView().handleMessage(msg);
    }

    /**
     * Expects an attached view, because it calls getView().showLoading() without a check. A null
     * or empty argument is left out of the request. For example, ("", "7.0", null, null, null)
     * sends only sid and listening=7.0.
     */
    public void submitExamTarget(String examTime, String examScoreListening, String examScoreReading, String examScoreWriting, String examScoreOral ) {
        getView().showLoading();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sid", SessionUtils.getSid());
        if(!TextUtils.isEmpty(examTime)){
            hashMap.put("examTime", examTime+"");
        }
        if(!TextUtils.isEmpty(examScoreListening)){
            hashMap.put("listening", examScoreListening+"");
        }
        if(!TextUtils.isEmpty(examScoreReading)){
            hashMap.put("reading", examScoreReading+"");
        }
        if(!TextUtils.isEmpty(examScoreWriting)){
            hashMap.put("writing", examScoreWriting+"");
        }
        if(!TextUtils.isEmpty(examScoreOral)){
            hashMap.put("oral", examScoreOral+"");
        }
        Observable<BaseResponseMode> request = api.updateExamTarget(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(hashMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
                if (getView() != null)
                    getView().hideLoading();
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                IeltsApp.dealWithException(e);

            }

            @Override
            public void requestSuccess(BaseResponseMode data) {
                handleSubmit(data);
            }

            // Sends 903007 with no data. The content of the response is not inspected.
            private void handleSubmit(BaseResponseMode response) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                EventMessage m = EventMessage.obtain(getView());
                m.type = 903007;
                m.send();
            }
        });
    }
}
