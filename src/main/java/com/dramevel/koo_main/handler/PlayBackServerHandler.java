/*
 * Fetches a class's playback servers and keeps them, with the play URL, for the getters.
 * initServer picks the mini or normal address and sends a GET. On the answer it either stores both
 * values and calls onHandlerOver, or goes through error to onHandlerError. Set the listener before
 * initServer, and read the getters only after onHandlerOver, because until then they are null or
 * still hold an earlier run's values.
 */
package com.dramevel.koo_main.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.net.HttpRequest;

/**
 * Fetches the playback servers of a class (playbackmcuurl?roomid=, miniplaybackmcuurl for a mini
 * class): {"serverlist":[{"ip","port","isp"}],"playurl":".."}. A record that can't be played
 * answers {"code":N} with N 0 not recorded yet, 1 expired, 2 still recording, else no such
 * class; the listener's onHandlerError gets that code.
 */
public class PlayBackServerHandler {
    private AddrListManager mProxyAddrListManager;
    private String mPlayUrl;
    private IServerHandlerListener mIServerHandlerListener;

    public interface IServerHandlerListener {
        void onHandlerOver();

        void onHandlerError(int code, String message);
    }

    public void setIServerHandlerListener(IServerHandlerListener listener) {
        mIServerHandlerListener = listener;
    }

    public AddrListManager getmProxyAddrListManager() {
        return mProxyAddrListManager;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public void initServer(String classId) {
        initServer(classId, false);
    }

    public void initServer(String classId, boolean isMiniClass) {
        ConfigType type = isMiniClass ? ConfigType.miniplaybackmcuurl : ConfigType.playbackmcuurl;
        HttpRequest request = new HttpRequest();
        request.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                // The answer is parsed twice: obj supplies the code and playurl, and the typed
                // parse supplies the server list; it is skipped when obj is null.
                AddrListManager list = obj == null ? null : JSON.parseObject(json, AddrListManager.class);
                if (list == null || list.getServerlist() == null || list.getServerlist().isEmpty()) {
                    // An answer with no servers passes its code on: {"code":1} gives 1, and
                    // {"serverlist":[]} with no code gives 0. An unparsed answer gives 3.
                    error(obj == null ? 3 : obj.getIntValue("code"), "no playback server");
                    return;
                }
                mProxyAddrListManager = list;
                mPlayUrl = obj.getString("playurl");
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerOver();
                }
            }

            @Override
            public void onError(int code, String msg) {
                error(3, msg);
            }
        });
        request.requestGet(GK.getConfiguration(type.name()) + "?roomid=" + classId, 81);
    }

    private void error(int code, String msg) {
        if (mIServerHandlerListener != null) {
            mIServerHandlerListener.onHandlerError(code, msg);
        }
    }
}
