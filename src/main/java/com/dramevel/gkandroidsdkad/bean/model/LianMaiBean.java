/*
 * Carries the values MessageParser.parseRtcParams reads from the data object: channel name, live
 * type, uid, private map key, user signature, app id and peer id. A key missing from the JSON
 * leaves its String empty or its int zero. A missing data object leaves the Strings null.
 */
package com.dramevel.gkandroidsdkad.bean.model;

public  class LianMaiBean {

    private String channelName;
    private int liveType;
    private int uid;
    private String privateMapKey;
    private String userSig;
    /**
     * Read with optInt, so a non-numeric appid becomes 0.
     */
    private int appId;
    private int peerId;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getPrivateMapKey() {
        return privateMapKey;
    }

    public void setPrivateMapKey(String privateMapKey) {
        this.privateMapKey = privateMapKey;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setPeerId(int peerId) {
        this.peerId = peerId;
    }
}
