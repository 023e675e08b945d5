package com.dramevel.koo_main.net;

import com.dramevel.koo_core.net.HttpRequest2;
import com.dramevel.koo_core.net.callback.ErrorCallback;
import com.dramevel.koo_core.net.callback.FailureCallback;
import com.dramevel.koo_core.net.callback.SuccessCallback;
import com.dramevel.koo_core.util.ResponseParser;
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

        HttpRequest2.builder()
                .url(url)
                .context(AppManager.getContext())
                .success(new SuccessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AppMethodBeat.i(33081);
                        String newJson = ResponseParser.parse(response, 81);
                        mIResponseListener.onSuccess(newJson);
                        AppMethodBeat.o(33081);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        AppMethodBeat.i(33080);
                        mIResponseListener.onError(-1, "onFailure");
                        AppMethodBeat.o(33080);
                    }
                })
                .error(new ErrorCallback() {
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


        HttpRequest2.builder()
                .url(url)
                .context(AppManager.getContext())
                .success(new SuccessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AppMethodBeat.i(33084);
                        mIResponseListener.onSuccess(response);
                        AppMethodBeat.o(33084);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        AppMethodBeat.i(33083);
                        mIResponseListener.onError(-1, "onFailure");
                        AppMethodBeat.o(33083);
                    }
                })
                .error(new ErrorCallback() {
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
        String json = ResponseParser.parse("",  81);

        System.out.println(json);
        AppMethodBeat.o(33087);
    }
}
