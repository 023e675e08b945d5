/*
 * Resolves the servers for a live room in three chained asynchronous steps. initServer stores the
 * room id and fetches the proxy list; its success fetches the media list, and that success starts
 * a speed test over the proxy lines. The two AddrListManager fields are filled along the way and
 * read through the getters. A failed request or a null parse result ends the chain with
 * onHandlerError. Subclasses may change the configuration keys for both lists and act once every
 * proxy line is tested.
 */
package com.dramevel.koo_main.handler;

import com.alibaba.fastjson.JSON;
import com.dramevel.log.DebugLog;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.filter.LineFilterUtils;

public class LiveServerHandler {
    private String mClassId;
    private ProxyTestSpeed mProxyTestSpeed;
    /**
     * Both lists stay null until their step succeeds. The speed-test callbacks read the proxy
     * list, so it must be set before startTestSpeed runs.
     */
    private AddrListManager mProxyAddrListManager,mMediaListManager;
    private IServerHandlerListener mIServerHandlerListener;

    public interface IServerHandlerListener{
        void onHandlerOver();
        void onHandlerError(int code,String message);
    }

    public void setIServerHandlerListener(IServerHandlerListener mIServerHandlerListener){
        this.mIServerHandlerListener = mIServerHandlerListener;
    }

    public AddrListManager getMediaListManager() {
        return mMediaListManager;
    }

    public AddrListManager getProxyAddrListManager(){
        return mProxyAddrListManager;
    }

    /**
     * Starts the chain. Calling it again restarts all steps and replaces both lists when the new
     * responses arrive.
     */
    public void initServer(String classId){
        mClassId = classId;
        initProxyServer();
    }

    /**
     *   初始化proxy服务器ip
     */
    private void initProxyServer(){
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {

            @Override
            public void onSuccess(String result) {
                mProxyAddrListManager = JSON.parseObject(result,AddrListManager.class);
                // An empty or unparseable-to-null body stops the chain and reports onHandlerError.
                if (null == mProxyAddrListManager) {
                    if (mIServerHandlerListener != null) {
                        mIServerHandlerListener.onHandlerError(-1, "proxy list is empty");
                    }
                    return;
                }
                // The speed test later reads getServerlist from this same object, after this ISP
                // filter has been applied to it.
                mProxyAddrListManager.filterByIsp(SysConstant.expIspArrForLiveProxy);
                DebugLog.info("initProxyServer over...");
                initMediaServer();
            }

            @Override
            public void onError(int error_code, String error_msg) {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerError(error_code, error_msg);
                }
            }
        });
        httpRequest.requestGet(GK.getConfiguration(proxyUrlKey()) + "?roomid=" + mClassId, 81);
    }

    /**
     *   初始化媒体服务器
     */
    private void initMediaServer() {
        DebugLog.info("initMediaServer start...");
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {

            @Override
            public void onSuccess(String result) {
                mMediaListManager = JSON.parseObject(result, AddrListManager.class);
                // As in the proxy step, a null parse result stops the chain and reports onHandlerError.
                if (null == mMediaListManager) {
                    if (mIServerHandlerListener != null) {
                        mIServerHandlerListener.onHandlerError(-1, "media list is empty");
                    }
                    return;
                }
                LineFilterUtils.filterByIsp(mMediaListManager.getServerlist(),
                        SysConstant.expIspArrForLiveMg,
                        3,
                        100);
                DebugLog.info("initMediaServer over...");
                // The cache line is set on the media list before the speed test begins, so it is
                // in place by the time onHandlerOver fires.
                mMediaListManager.setCacheLine();
                startTestSpeed();
            }

            @Override
            public void onError(int error_code, String error_msg) {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerError(error_code, error_msg);
                }
            }
        });
        httpRequest.requestGet(GK.getConfiguration(mediaUrlKey()) + "?roomid=" + mClassId + "&isp=4", 81);
    }


    /**
     *   开始测速
     */
    private void startTestSpeed() {
        DebugLog.info("开始测速...");
        // A new tester is created for each run. onTestSpeedResult picks the fastest proxy line
        // before calling onHandlerOver, so the selection is made before the listener reads the
        // proxy list.
        mProxyTestSpeed = new ProxyTestSpeed();
        mProxyTestSpeed.setOnProxyTestSpeedListener(new ProxyTestSpeed.OnProxyTestSpeedListener() {
            @Override
            public void onTestSpeedResult() {
                //先选出最快的代理
                mProxyAddrListManager.selectFastest();
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerOver();
                }
            }

            @Override
            public void onAllTestSpeedResult() {
                // Forwards to the overridable hook, which does nothing in this class.
                onAllTested();
            }
        });
        mProxyTestSpeed.beginTestSpeed(mProxyAddrListManager.getServerlist(), true, "roomproxy", true, true);
    }

    /** The setting that holds the proxy list address. */
    protected String proxyUrlKey() {
        // Returning another key sends the proxy request to that configured address and leaves the
        // rest of the chain unchanged.
        return ConfigType.proxyurl.name();
    }

    /** The setting that holds the media list address. */
    protected String mediaUrlKey() {
        return ConfigType.mgurl.name();
    }

    /** Called once every proxy line has been tested. */
    protected void onAllTested() {
    }
}
