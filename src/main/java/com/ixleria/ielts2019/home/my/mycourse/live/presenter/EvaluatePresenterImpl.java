/*
 * Implements the evaluation presenter by turning each call into a String-to-String parameter map
 * and sending it through the shared NetworkManager with RxJava. Results reach listeners as an
 * EventMessage rather than a direct view callback. Both requests put the session sid in the map,
 * show loading before the request and hide it on success or error. Each of those steps checks
 * getView() for null, since no view may be attached. Loading posts what 10034 with the response
 * and the request IDs, or 10035 on error; submitting posts 10036 or 10037.
 */
package com.ixleria.ielts2019.home.my.mycourse.live.presenter;

import com.ixleria.ielts2019.service2.CommonApi;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.LiveEvaluate;
import com.ixleria.ielts2019.model.LiveEvaluateResponse;
import com.ixleria.ielts2019.utils.function.SessionUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class EvaluatePresenterImpl extends EvaluatePresenter {

    /**
     * Obtained once in the constructor and reused by both requests.
     */
    private CommonApi.CommonService api;

    public EvaluatePresenterImpl() {
        api = CommonApi.getService();
    }

    @Override
    public void loadEvaluate(final int liveId, final int liveGroupId, final long productId) {
        Map<String, String> params = new HashMap<>();
        // Every value is turned into a string with + "" because the map holds only strings.
        params.put("sid", SessionUtils.getSid());
        params.put("productId", productId + "");
        params.put("liveId", liveId + "");
        params.put("liveGroupId", liveGroupId + "");

        // productId is passed both as a direct argument of getLiveEvaluate and inside the request
        // map.
        Observable<LiveEvaluateResponse> request = api.getLiveEvaluate(productId,NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        // The loading indicator shown in onRequestPre is hidden in both requestSuccess and
        // onRequestError; onRequestComplete does nothing.
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback() {
            @Override
            public void onRequestPre() {
                if (getView() != null) getView().showLoading();
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null)    getView().hideLoading();
                // The message is still built and sent when the view is null; obtain then simply
                // receives null.
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10035;
                message.obj = null;
                message.send();
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void requestSuccess(Object response) {
                // The cast expects the object emitted by getLiveEvaluate; any other type would
                // throw ClassCastException here.
                handleEvaluateResponse((LiveEvaluateResponse)response);
            }


            private void handleEvaluateResponse(LiveEvaluateResponse response) {
                if (getView() != null)   getView().hideLoading();
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10034;
                message.obj = response;
                // arg1 echoes the IDs captured from the loadEvaluate call so the receiver can tell
                // which live session the response belongs to; the anonymous class can read them
                // only because they are final.
                message.arg1 = new LiveEvaluate(liveId, liveGroupId, productId);
                message.send();

            }
        });
    }

    @Override
    public void submitEvaluate(int liveId, int liveGroupId, long productId, String evaluateContent, int evaluateScore) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        params.put("liveId", liveId + "");
        params.put("liveGroupId", liveGroupId + "");
        params.put("productId", productId + "");
        // Content is stored as given, so a null content becomes a null map value, which HashMap
        // allows, unlike the numeric fields that always become non-null strings.
        params.put("evaluateContent", evaluateContent);
        params.put("evaluateScore", evaluateScore + "");




        Observable<BaseResponseMode> request = api.submitEvaluate(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback() {
            @Override
            public void onRequestPre() {
                if (getView() != null)  getView().showLoading();
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null)  getView().hideLoading();
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10037;
                message.obj = null;
                message.send();
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(Object response) {
                handleSubmitResponse((BaseResponseMode)response);
            }

            private void handleSubmitResponse(BaseResponseMode response) {
                if (getView() != null)  getView().hideLoading();
                EventMessage message = EventMessage.obtain(getView());
                // Success carries no obj, so the receiver learns only that submission succeeded,
                // not what the server returned.
                message.what = 10036;
                message.send();

            }
        });
    }


}
