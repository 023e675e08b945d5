/*
 * Single no-argument callback signalling a failure, with no detail passed.
 */
package com.dramevel.koo_rtmpt.callback;

public interface IConnectFailure extends IConnectCallBack{
    public void onFailure();
}
