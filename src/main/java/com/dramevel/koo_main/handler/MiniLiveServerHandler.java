package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.config.ConfigType;

/**
 * The mini class's servers, asked at the mini class addresses (miniproxyurl, minimediaurl), in
 * the same three steps as LiveServerHandler; onAllMgTestSpeedOver also fires once every line is
 * tested.
 */
public class MiniLiveServerHandler extends LiveServerHandler {
    private IServerHandlerListener mMiniListener;

    public interface IServerHandlerListener extends LiveServerHandler.IServerHandlerListener {
        void onAllMgTestSpeedOver();
    }

    public void setIServerHandlerListener(IServerHandlerListener listener) {
        mMiniListener = listener;
        super.setIServerHandlerListener(listener);
    }

    @Override
    protected String proxyUrlKey() {
        return ConfigType.miniproxyurl.name();
    }

    @Override
    protected String mediaUrlKey() {
        return ConfigType.minimediaurl.name();
    }

    @Override
    protected void onAllTested() {
        if (mMiniListener != null) {
            mMiniListener.onAllMgTestSpeedOver();
        }
    }
}
