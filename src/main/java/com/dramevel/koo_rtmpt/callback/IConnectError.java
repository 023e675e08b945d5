/*
 * Single callback that reports an error as an int code plus a message.
 */
package com.dramevel.koo_rtmpt.callback;

public interface IConnectError extends IConnectCallBack {

    public void onError(int code, String msg);

}
