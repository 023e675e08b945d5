/*
 * Resolves where to play a class's live stream, preferring a direct CDN line over the proxy and
 * media lookup. initServer stores the class id and calls InvokeStream, which asks the stream
 * service for a stream name and CDN address. When the reply yields both, a media list with a
 * single entry is built and the listener gets onLastPlan. Otherwise the proxy list is fetched,
 * then the media list, and onHandlerOver follows. The stream name, both lists and the isLastPlan
 * flag are shared fields, read through the getters once a callback has fired.
 */
package com.dramevel.koo_main.handler;

import com.alibaba.fastjson.JSON;
import com.dramevel.log.DebugLog;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.constant.SysConstant;
import com.dramevel.koo_main.manager.AddrListManager;
import com.dramevel.koo_main.net.HttpRequest;
import com.dramevel.koo_main.utils.filter.LineFilterUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LiveVerServerHandler {
    private String mClassId;
    private AddrListManager mProxyAddrListManager, mMediaListManager;
    private IServerHandlerListener mIServerHandlerListener;
    private String streamName = null;
    /**
     * True only when the latest stream reply produced a direct CDN line. It is set before
     * onLastPlan is called, so the listener can read it.
     */
    private boolean isLastPlan = false;

    public interface IServerHandlerListener {
        void onHandlerOver();

        void onHandlerError(int code, String message);

        void onLastPlan();
    }

    public void setIServerHandlerListener(IServerHandlerListener mIServerHandlerListener) {
        this.mIServerHandlerListener = mIServerHandlerListener;
    }

    public AddrListManager getMediaListManager() {
        return mMediaListManager;
    }

    public AddrListManager getProxyAddrListManager() {
        return mProxyAddrListManager;
    }

    public String getStreamName() {
        return streamName;
    }

    public boolean isLastPlan() {
        return isLastPlan;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void initServer(String classId) {
        mClassId = classId;
        // The stream request takes its id from AppManager's param module, while the proxy and
        // media requests use mClassId.
        InvokeStream();
    }

    /**
     * 初始化直播代理服务器ip
     */

    private void initProxyServer() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {

            @Override
            public void onSuccess(String result) {
                // The proxy list is rebuilt from the reply before the media request starts. A
                // reply without an addrs array leaves it empty rather than null.
                parseJsonForAddressList(result);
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
        httpRequest.requestGet(GK.getConfiguration(ConfigType.livevarproxyurl.name()) + "?roomid=" + mClassId, 81);
    }

    /**
     * 初始化媒体服务器
     */
    private void initMediaServer() {
        DebugLog.info("initMediaServer start...");
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIResponseCallBack(new HttpRequest.IResponseListener() {

            @Override
            public void onSuccess(String result) {

                mMediaListManager = JSON.parseObject(result, AddrListManager.class);
                // This list comes straight from the parsed media reply, and onHandlerOver follows
                // the ISP filter with no speed test.
                LineFilterUtils.filterByIsp(mMediaListManager.getServerlist(),
                        SysConstant.expIspArrForLiveMg,
                        3,
                        100);
                DebugLog.info("initMediaServer over...");
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerOver();
                }
            }

            @Override
            public void onError(int error_code, String error_msg) {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerError(error_code, error_msg);
                }
            }
        });
        httpRequest.requestGet(GK.getConfiguration(ConfigType.mgurl.name()) + "?roomid=" + mClassId + "&isp=4", 81);
    }

    /**
     * 请求拉流信息
     */
    public void InvokeStream() {
        HttpRequest streamReq = new HttpRequest();
        streamReq.setIResponseCallBack(new HttpRequest.IResponseListener() {
            @Override
            public void onSuccess(String result) {
                boolean hasProxy = true;
                isLastPlan = false;
                String cdnStr = null;
                String ip = null, portNum = null;
                Map<String, String> streamMap = getStreamByJson(result);
                if (hasProxy) {
                    hasProxy = false;
                    // The loop runs at most once and acts as a block that any missing piece can
                    // leave with break, which leaves isLastPlan false.
                    while (streamMap != null) {
                        streamName = streamMap.get("stream");
                        if (streamName == null) break;
                        cdnStr = streamMap.get("cdn");
                        if (cdnStr == null) break;
                        // The cdn value is split on colons. "host:8080" gives ip host and port
                        // 8080, while "host" alone or "a:b:c" keeps the default port 1935.
                        String[] cdnList = cdnStr.split(":");
                        if (cdnList.length == 0) break;
                        ip = cdnList[0];
                        portNum = "1935";
                        if (cdnList.length == 2) portNum = cdnList[1];
                        if (ip == null || portNum == null) break;
                        Map<String, String> info = new HashMap<>();
                        info.put("ip", ip);
                        info.put("port", portNum);
                        info.put("averageSpeed", "1000000");
                        // The media list is replaced by one that holds only the CDN line, and
                        // streamName keeps the value from this reply.
                        mMediaListManager = new AddrListManager();
                        mMediaListManager.addAddr(ip, Integer.parseInt(portNum), 0);
                        isLastPlan = true;
                        break;
                    }
                }
                // isLastPlan is reset at the start of each response, so only this response decides
                // the branch.
                if (isLastPlan) {
                    if (mIServerHandlerListener != null) {
                        mIServerHandlerListener.onLastPlan();
                    }
                } else {
                    // Any reply without a usable stream and cdn falls back to the proxy and media
                    // lookup. This includes a reply that getStreamByJson turns into null.
                    initProxyServer();
                }

            }

            @Override
            public void onError(int error_code, String error_msg) {
                if (mIServerHandlerListener != null) {
                    mIServerHandlerListener.onHandlerError(error_code, error_msg);
                }
            }
        });
        streamReq.requestGet(GK.getConfiguration(ConfigType.streamurl.name()) + "?id=" + AppManager.getParamModule().getClassid(), 81);
    }

    /**
     * 解析拉流信息为Map，code不为1或解析失败时返回null
     */
    public static Map<String, String> getStreamByJson(String streamJson) {
        Map<String, String> resultMap = null;
        JSONTokener jsonTokener = new JSONTokener(streamJson);
        JSONObject streamObj = null;
        try {
            streamObj = (JSONObject) jsonTokener.nextValue();
        } catch (Exception e) {
            e.printStackTrace();
            return resultMap;
        }
        try {

            // The code is compared as text, so both the number 1 and the string "1" match. A reply
            // that is not a JSON object fails the cast and returns null. Because org.json's get
            // throws for absent keys, a missing stream or cdn also returns null.
            if ("1".equals(String.valueOf(streamObj.get("code")))) {
                String stream = (String) streamObj.get("stream");
                String cdn = (String) streamObj.get("cdn");
                resultMap = new HashMap<String, String>();
                resultMap.put("stream", stream);
                resultMap.put("cdn", cdn);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return resultMap;
    }


    /**
     * 解析json赋值到list(AddrListManager)
     */
    private void parseJsonForAddressList(String json) {
        com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(json);
        com.alibaba.fastjson.JSONArray arry = obj.getJSONArray("addrs");
        String addr = null;
        String ip = null;
        String port = null;
        mProxyAddrListManager = new AddrListManager();
        if (arry == null) return;
        for (int i = 0; i < arry.size(); i++) {
            // Each addrs element is turned into text and split on colons. "host:8080" adds host
            // with port 8080, and any third part is ignored.
            addr = String.valueOf(arry.get(i));
            String[] parts = addr.split(":");
            // An entry without a host and port separated by a colon is skipped.
            if (parts.length < 2) continue;
            ip = parts[0];
            port = parts[1];
            mProxyAddrListManager.addAddr(ip, Integer.parseInt(port), 0);
        }
    }
}
