/*
 * Builds JSON messages for a live room and posts them over HTTP. init sets up one shared instance
 * with the server URL and room identity. Each build method puts its payload into a JSONObject, and
 * buildMessage wraps that payload with the room fields and a numeric type code. The result is a
 * string, which the caller then passes to postMessage. Building needs no server URL, but posting
 * does.
 */
package com.dramevel.koo_common.m;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_common.log.HttpPoster;
import com.dramevel.koo_common.log.ResultCallback;

import java.util.ArrayList;

public class LiveMessenger {
    private String roomTag;
    private long liveId;
    private long userId;
    private String userName;
    private int liveType;

    public String serverUrl;

    private static LiveMessenger instance;
    /**
     * Returns the instance created by init. Before init has run, each call returns a new,
     * unconfigured messenger; its serverUrl is null, so postMessage returns without sending.
     */
    public static LiveMessenger getInstance() {
        LiveMessenger inst = instance;
        if (inst == null) {
            inst = new LiveMessenger();
        }
        return inst;
    }

    /**
     * Only the first call configures the shared instance. Later calls are ignored, even when they
     * pass different room details.
     */
    public static void init(String serUrl, String roomTag, long liveId, long userId, String userName, int liveType){
        if (instance == null) {
            synchronized (LiveMessenger.class) {
                if (instance == null) {
                    instance = new LiveMessenger(serUrl, roomTag, liveId, userId, userName, liveType);
                }
            }
        }
    }

    public LiveMessenger() {

    }

    public LiveMessenger(String serverUrl, String roomTag, long liveId, long userId, String userName, int liveType) {
        this.serverUrl = serverUrl;
        this.roomTag = roomTag;
        this.liveId = liveId;
        this.userId = userId;
        this.userName = userName;
        this.liveType = liveType;
    }

    public String buildCouponMessage(ArrayList<Coupon> couponList){
        JSONObject json = new JSONObject();
        json.put("couponArray", (Object)couponList);
        return this.buildMessage(1002, json);
    }

    public String buildProductMessage(int productId){
        JSONObject json = new JSONObject();
        // The id is sent as a string, so productId 42 becomes "productId":"42" inside repoData.
        json.put("productId", (Object) String.valueOf(productId));
        return this.buildMessage(2002, json);
    }

    public String buildAdMessage(String adImgUrl, String clickUrl){
        JSONObject json = new JSONObject();
        json.put("adImgUrl", (Object) adImgUrl);
        json.put("clickUrl", (Object) clickUrl);

        return this.buildMessage(3003, json);
    }

    public String buildAnswerMessage(int isAnswer, String answer){
        JSONObject json = new JSONObject();
        json.put("isAnswer", (Object) isAnswer);
        // The answer is included only for a nonzero flag: isAnswer 0 gives repoData {"isAnswer":0}
        // with no answer key.
        if (isAnswer != 0){
            json.put("answer", (Object) answer);
        }
        return this.buildMessage(4003, json);
    }

    public String buildQrcodeMessage(String qrcodeUrl){
        JSONObject json = new JSONObject();
        json.put("qrcodeUrl", (Object) qrcodeUrl);
        return this.buildMessage(5001, json);
    }

    /**
     * Every message has the same envelope: the room tag under the key "sep", the live, user and
     * type fields, and the caller's payload nested under "repoData".
     */
    private String buildMessage(int type, JSONObject json){
        JSONObject dataJson = new JSONObject();
        dataJson.put("sep", (Object) roomTag);
        dataJson.put("liveId", (Object) liveId);
        dataJson.put("userId", (Object) userId);
        dataJson.put("userName", (Object) userName);
        dataJson.put("liveType", (Object) liveType);
        dataJson.put("type", (Object) type);
        dataJson.put("repoData", (Object) json);

        return dataJson.toString();
    }

    /**
     * A null or empty URL or message is dropped before any request. A successful response body is
     * logged, and failures are not reported to the caller.
     */
    public void postMessage(final String msg){
        if(TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(msg)){
            return;
        }
        HttpPoster.initClient();
        HttpPoster.post(serverUrl, msg, new ResultCallback() {
            @Override
            public void onSuccess(String body) {
                Log.i("main", "body:" + body);
            }

            @Override
            public void onFailure(int statusCode, Exception e) {

            }
        });
    }
}
