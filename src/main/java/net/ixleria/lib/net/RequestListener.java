/*
 * Callbacks for a request's life cycle: start, success, two error paths and completion.
 */
package net.ixleria.lib.net;

public interface RequestListener<M> {

    void onRequestSuccess(M m);

    void requestError(IxleriaException e);

    void onRequestComplete();
    /**
     * 请求开始前回调，可在这里显示加载进度条
     */
    void onRequestPre();


    /**
     * 请求出错时回调，包括无网络的情况
     */
    void onRequestError(IxleriaException e);

}
