package com.dramevel.koo_main.net;

import com.dramevel.koo_core.net.NetRequest;
import com.dramevel.koo_core.net.callback.ErrorCallback;
import com.dramevel.koo_core.net.callback.FailureCallback;
import com.dramevel.koo_core.net.callback.SuccessCallback;
import com.dramevel.koo_core.param.CipherUtil;
import com.dramevel.koo_main.AppManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class HttpRequest {

    private IResponseListener mIResponseListener;

    public static interface IResponseListener {
        void onSuccess(String json);

        void onError(int code, String msg);
    }

    public void setIResponseCallBack(IResponseListener iResponseListener) {
        mIResponseListener = iResponseListener;
    }

    public void requestGet(String url, final int type) {
        AppMethodBeat.i(33085);
        if (mIResponseListener == null) {
            AppMethodBeat.o(33085);
            return;
        }

        NetRequest.newBuilder()
                .setUrl(url)
                .setContext(AppManager.getContext())
                .setResponseHandler(new SuccessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AppMethodBeat.i(33081);
                        String newJson = CipherUtil.shiftDecode(response, 81);
                        mIResponseListener.onSuccess(newJson);
                        AppMethodBeat.o(33081);
                    }
                })
                .setFailureHandler(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        AppMethodBeat.i(33080);
                        mIResponseListener.onError(-1, "onFailure");
                        AppMethodBeat.o(33080);
                    }
                })
                .setErrorHandler(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        AppMethodBeat.i(33079);
                        mIResponseListener.onError(code, msg);
                        AppMethodBeat.o(33079);
                    }
                })
                .build()
                .get();
        AppMethodBeat.o(33085);
    }

    public void requestGet(String url) {
        AppMethodBeat.i(33086);

        if (mIResponseListener == null) {
            AppMethodBeat.o(33086);
            return;
        }


        NetRequest.newBuilder()
                .setUrl(url)
                .setContext(AppManager.getContext())
                .setResponseHandler(new SuccessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AppMethodBeat.i(33084);
                        mIResponseListener.onSuccess(response);
                        AppMethodBeat.o(33084);
                    }
                })
                .setFailureHandler(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        AppMethodBeat.i(33083);
                        mIResponseListener.onError(-1, "onFailure");
                        AppMethodBeat.o(33083);
                    }
                })
                .setErrorHandler(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        AppMethodBeat.i(33082);
                        mIResponseListener.onError(code, msg);
                        AppMethodBeat.o(33082);
                    }
                })
                .build()
                .get();
        AppMethodBeat.o(33086);
    }

    public static void main(String[] args) {
        AppMethodBeat.i(33087);
        String json = CipherUtil.shiftDecode("",  81);

        System.out.println(json);
        AppMethodBeat.o(33087);
    }
}
