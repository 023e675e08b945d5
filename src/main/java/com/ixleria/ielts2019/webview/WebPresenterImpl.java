/*
 * Implements the web presenter by sending two network requests through
 * NetworkManager.requestByRxJava and reporting their outcome to the attached view. requestWxPay
 * shows loading, sends sid and verifyStr to the pay service, and delivers the returned WxPayParams
 * as an EventMessage with what 1. On error it hides loading and hands the exception to
 * BaseApplication.dealWithException. uploadFile sends the file as multipart with sid and its
 * SHA-256, then calls the view's handleMessage with a success or failure code. Each callback
 * checks getView() first, so a response that arrives with no view attached is dropped.
 */
package com.ixleria.ielts2019.webview;

import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.model.UploadModel;
import com.ixleria.ielts2019.service2.CommonApi;
import com.ixleria.ielts2019.service2.CommonApi.CommonService;
import com.ixleria.ielts2019.service2.UploadApi;
import com.ixleria.ielts2019.service2.UploadApi.UploadService;
import com.ixleria.ielts2019.ucenter.model.WxPayParams;
import com.ixleria.ielts2019.utils.FileHashUtils;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.MediaType;

public class WebPresenterImpl extends WebPresenter {
    /**
     * Both services are fetched once in the constructor and reused for every request.
     */
    private CommonService payApi;
    private UploadService uploadApi;

    public WebPresenterImpl() {
        AppMethodBeat.i(55811);
        payApi = CommonApi.getService();
        uploadApi = UploadApi.getService();
        AppMethodBeat.o(55811);
    }


    @Override
    public void requestWxPay(String verifyStr) {
        AppMethodBeat.i(55812);
        // With no view attached, no request is sent at all, so nothing waits on a loading
        // indicator.
        if (getView() == null) {
            AppMethodBeat.o(55812);
            return;
        }
        getView().showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        params.put("verifyStr", verifyStr);
        Observable<WxPayParams> request = payApi.weixinPay(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new RequestCallback<WxPayParams>() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(WxPayParams result) {
                AppMethodBeat.i(55820);
                handlePayParams(result);
                AppMethodBeat.o(55820);
            }

            // Unlike the upload path, this routes the message through EventMessage.obtain(view)
            // and send() rather than calling handleMessage directly.
            public void handlePayParams(WxPayParams result) {
                AppMethodBeat.i(55818);
                if (getView() == null) {
                    AppMethodBeat.o(55818);
                    return;
                }
                getView().hideLoading();
                EventMessage msg = EventMessage.obtain(getView());
                msg.what = 1;
                msg.data = result;
                msg.send();
                AppMethodBeat.o(55818);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                AppMethodBeat.i(55819);
                if (getView() == null) {
                    AppMethodBeat.o(55819);
                    return;
                }
                getView().hideLoading();
                BaseApplication.dealWithException(e);
                AppMethodBeat.o(55819);
            }

            @Override
            public void onRequestComplete() {
            }
        });
        AppMethodBeat.o(55812);
    }

    @Override
    public void uploadFile(String path,String token) {
        AppMethodBeat.i(55813);
        // Always passes false, so this entry point only produces codes 70114 and 70115.
        doUpload(path,token,false);
        AppMethodBeat.o(55813);
    }

    private void doUpload(String path,String token,boolean isGoToNext){
        AppMethodBeat.i(55814);
        File file = new File(path);
        // A missing file returns silently: no request is made, and the view gets neither a success
        // nor a failure message.
        if (!file.exists()) {
            AppMethodBeat.o(55814);
            return;
        }
        // The whole file is the body of a single part named "file" that keeps the file's own name.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("sid", SessionUtils.getSid());
        // The hash is computed over the same path through a second File object and sent next to
        // the content.
        paramsMap.put("shaCode",FileHashUtils.computeSha256(new File(path)));
        Map<String,String> requestMap = NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(paramsMap);
        Observable<UploadModel> request = uploadApi.uploadFile(requestMap, part);
        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(request, new RequestCallback<UploadModel>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(UploadModel result) {
                AppMethodBeat.i(55797);
                handleUploadResult(result);
                AppMethodBeat.o(55797);
            }

            public void handleUploadResult(UploadModel result){
                AppMethodBeat.i(55795);
                if (getView() == null) {
                    AppMethodBeat.o(55795);
                    return;
                }
                // The caller's token travels back with the result, letting the view pair this
                // response with the page request that started it.
                EventMessage message = EventMessage.obtain();
                message.data = result;
                message.token = token;
                // isGoToNext true gives 70014 on success and 70015 on error; false gives 70114 and
                // 70115.
                if (isGoToNext){
                    message.what = 70014;
                }else {
                    message.what = 70114;
                }
                getView().handleMessage(message);
                AppMethodBeat.o(55795);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                AppMethodBeat.i(55796);
                if (getView() == null) {
                    AppMethodBeat.o(55796);
                    return;
                }
                EventMessage message = EventMessage.obtain();
                // On failure the token goes in data rather than token, and no exception detail
                // reaches the view; no loading state is touched on this path.
                message.data = token;
                if (isGoToNext){
                    message.what = 70015;
                }else {
                    message.what = 70115;
                }
                getView().handleMessage(message);
                AppMethodBeat.o(55796);
            }

            @Override
            public void onRequestComplete() {

            }
        });
        AppMethodBeat.o(55814);
    }

}
