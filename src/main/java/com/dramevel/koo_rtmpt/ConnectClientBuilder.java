/*
 * Collects connection settings, login parameters and callbacks through chained setters. build()
 * then picks the client subclass from the runtime type of the message callback. Every setter
 * returns the same builder, so calls can come in any order before build(). The single params map
 * is what each built client receives as its login parameters. Settings never given keep Java
 * defaults: null address and callbacks, port 0 and encryption off.
 */
package com.dramevel.koo_rtmpt;

import com.dramevel.koo_core.util.StrUtils;
import com.dramevel.koo_rtmpt.base.BaseConnectClient;
import com.dramevel.koo_rtmpt.callback.IConnectCallBack;
import com.dramevel.koo_rtmpt.callback.IConnectChatMsg;
import com.dramevel.koo_rtmpt.callback.IConnectError;
import com.dramevel.koo_rtmpt.callback.IConnectFailure;
import com.dramevel.koo_rtmpt.callback.IConnectLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectLiveVerMsg;
import com.dramevel.koo_rtmpt.callback.IConnectMiniLiveMsg;
import com.dramevel.koo_rtmpt.callback.IConnectPlayBackMsg;
import com.dramevel.koo_rtmpt.callback.IConnectSuccess;
import com.dramevel.koo_rtmpt.callback.ILocalCacheMsg;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

import org.red5.io.utils.ObjectMap;

public class ConnectClientBuilder {

    private Map<String, String> params;
    private String ip;
    private int port;
    private String domain;
    private boolean encrypted;
    private IConnectSuccess mIConnectSuccess;
    private IConnectError mIConnectError;
    private IConnectFailure mIConnectFailure;
    /**
     * Its interface type alone decides which client build() creates. The success, error and
     * failure callbacks are passed through unchanged.
     */
    private IConnectCallBack mIConnectCallBack;

    public ConnectClientBuilder() {
        AppMethodBeat.i(36399);
        // Starts as an empty red5 ObjectMap that param and params add to, and it is passed to the
        // chosen client's constructor.
        this.params = new ObjectMap();
        this.encrypted = false;
        AppMethodBeat.o(36399);
    }

    public final ConnectClientBuilder param(String key, String value) {
        AppMethodBeat.i(36400);
        // A UserInfoSEx entry is stored only when StrUtils.isBlank reports the value as non-blank.
        // Other keys are stored whatever their value, and a repeated key replaces the earlier
        // value.
        if ("UserInfoSEx".equals(key)) {
            if (StrUtils.isBlank(value)) {
                AppMethodBeat.o(36400);
                return this;
            }
        }

        this.params.put(key, value);
        AppMethodBeat.o(36400);
        return this;
    }

    public final ConnectClientBuilder params(Map<String, String> params) {
        AppMethodBeat.i(36401);
        // Entries are added to those already set, and later values win on matching keys.
        this.params.putAll(params);
        AppMethodBeat.o(36401);
        return this;
    }

    public final ConnectClientBuilder address(String ip, int port, String domain) {
        this.ip = ip;
        this.port = port;
        this.domain = domain;
        return this;
    }

    public final ConnectClientBuilder encrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public final ConnectClientBuilder success(IConnectSuccess mIConnectSuccess) {
        this.mIConnectSuccess = mIConnectSuccess;
        return this;
    }

    public final ConnectClientBuilder error(IConnectError mIConnectError) {
        this.mIConnectError = mIConnectError;
        return this;
    }

    public final ConnectClientBuilder failure(IConnectFailure mIConnectFailure) {
        this.mIConnectFailure = mIConnectFailure;
        return this;
    }

    public final ConnectClientBuilder connectMsg(IConnectCallBack connectCallBack) {
        this.mIConnectCallBack = connectCallBack;
        return this;
    }


    public final BaseConnectClient build() {
        AppMethodBeat.i(36402);
        // The checks run in this fixed order and the first match wins. A callback implementing
        // both IConnectLiveMsg and IConnectChatMsg therefore yields a LiveConnectClient.
        if (mIConnectCallBack instanceof IConnectLiveMsg) {
            LiveConnectClient liveConnectClient = new LiveConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
            AppMethodBeat.o(36402);
            return liveConnectClient;
        } else if (mIConnectCallBack instanceof IConnectPlayBackMsg) {
            PlayBackConnectClient playBackConnectClient = new PlayBackConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
            AppMethodBeat.o(36402);
            return playBackConnectClient;
        } else if (mIConnectCallBack instanceof IConnectChatMsg) {
            ChatConnectClient chatConnectClient = new ChatConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
            AppMethodBeat.o(36402);
            return chatConnectClient;
        } else if (mIConnectCallBack instanceof ILocalCacheMsg) {
            LocalCacheClient localCacheClient = new LocalCacheClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
            AppMethodBeat.o(36402);
            return localCacheClient;
        } else if (mIConnectCallBack instanceof IConnectLiveVerMsg) {
            LiveVerConnectClient liveVerConnectClient = new LiveVerConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
            AppMethodBeat.o(36402);
            return liveVerConnectClient;
        } else if (mIConnectCallBack instanceof IConnectMiniLiveMsg) {
            MiniLiveConnectClient miniLiveConnectClient = new MiniLiveConnectClient(params, ip, port, domain, encrypted, mIConnectSuccess, mIConnectFailure, mIConnectError, mIConnectCallBack);
            AppMethodBeat.o(36402);
            return miniLiveConnectClient;
        }
        // A null callback, or one implementing none of the six checked interfaces, yields null, so
        // callers that cast or use the result must check for it.
        AppMethodBeat.o(36402);
        return null;
    }

}
