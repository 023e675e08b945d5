/*
 * An RxJava observer that turns an Observable's result, error or completion into RequestListener
 * calls. Errors become IxleriaExceptions with a fixed message chosen by the error's type; HTTP
 * errors also carry the status code as errorCode.
 */
package net.ixleria.lib.net;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

class RequestObserver<M> implements Observer<M> {
    private RequestListener listener;

    RequestObserver(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(M o) {
        // A null listener makes every callback a no-op.
        if (listener == null) return;
        // A null item is reported as a failure and not passed to onRequestSuccess.
        if (o == null) {
            listener.requestError(new IxleriaException("操作失败"));
        } else {
            listener.onRequestSuccess(o);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (listener == null) return;
        // For KooThrowable the cause is checked. The subclasses come before IOException because
        // SocketException, SSLHandshakeException and SocketTimeoutException are all IOExceptions
        // and would otherwise get the generic network message.
        if (e instanceof KooThrowable) {
            Throwable cause = ((KooThrowable) e).getCause();
            if (cause instanceof SocketException) {
                listener.requestError(new IxleriaException("连接异常,请检查网络连接10002", e));
            } else if (cause instanceof SSLHandshakeException) {
                listener.requestError(new IxleriaException("连接异常10001", e));
            } else if (cause instanceof SocketTimeoutException) {
                listener.requestError(new IxleriaException("请求超时,请稍后重试10003", e));
            } else if (cause instanceof IOException) {
                listener.requestError(new IxleriaException("网络异常,请检查网络连接10000", e));
            } else {
                listener.requestError(new IxleriaException("请求错误", e));
            }
        } else if (e instanceof HttpException) {
            // The status code goes both into the message and into errorCode, for example 404 gives
            // code 404 with the message ending in code:404.
            int code = ((HttpException) e).response().code();
            this.listener.requestError(new IxleriaException(code, "网络服务异常:code:" + code, e));
        }else {
            listener.requestError(new IxleriaException("请求错误", e));
        }
    }

    @Override
    public void onComplete() {
        if (listener == null) return;
        // RxJava calls onComplete only when the stream completes normally, so after onError the
        // listener never gets onRequestComplete.
        listener.onRequestComplete();
    }
}
