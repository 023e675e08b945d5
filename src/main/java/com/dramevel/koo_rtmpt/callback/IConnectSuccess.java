/*
 * Single no-argument callback signalling success, the counterpart of IConnectFailure.
 */
package com.dramevel.koo_rtmpt.callback;

public interface IConnectSuccess extends IConnectCallBack{
    public void onSuccess();
}
