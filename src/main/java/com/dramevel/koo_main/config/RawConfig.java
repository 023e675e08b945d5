/*
 * A plain bean that fastjson fills from the raw config JSON in LoadConfig; each of its 28 String
 * fields is set through its public setter. LoadConfig then reads every getter once and passes the
 * value to the matching Configurater with* method. toString lists every field with its value.
 */
package com.dramevel.koo_main.config;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * No constructor is declared, so fastjson instantiates it through the default public no-argument
 * one.
 */
public class RawConfig {
    /**
     * Fastjson maps JSON keys through the property name taken from each setter, so setProxyurl
     * reads the key proxyurl; keep each setter name in step with the JSON key it should read.
     */
    private String proxyurl;
    private String mgurl;
    private String logurl;
    /**
     * Passed by LoadConfig to withAssetsUrl, which stores it under ConfigType.assertsurl.
     */
    private String assertsurl;
    private String playbackmcuurl;
    /**
     * Its property name is the mixed-case miniPlaybackmcuurl, and LoadConfig passes it to
     * withMiniPlayBackMcuUrl.
     */
    private String miniPlaybackmcuurl;
    private String livevarproxyurl;
    private String classmodeurl;
    private String roominfourl;
    private String streamurl;
    private String chatproxyurl;
    private String seturl;
    /**
     * Passed to withAdvertUrl and stored under ConfigType.advertisInfoUrl.
     */
    private String advertisInfoUrl;
    private String vmsurl;
    private String voiceupload;
    private String providerurl;
    private String topmsgurl;
    private String playtypeurl;
    private String newseturl;
    private String miniproxyurl;
    private String minimediaurl;
    private String filesurl;
    private String kooapi;
    private String adapi;
    /**
     * These camelCase names match the ConfigType constants of the same spelling that their with*
     * methods write to.
     */
    private String couponUrl;
    private String reportUrl;
    private String lianmaiUrl;
    /**
     * The property name getUserIpUrl comes from setGetUserIpUrl; its getter is getGetUserIpUrl,
     * which LoadConfig passes to withGetUserIpUrl.
     */
    private String getUserIpUrl;

    public String getProxyurl() {
        return proxyurl;
    }

    /**
     * Setters keep the value as given, including null or empty text, with no checks; every other
     * setter in this class works the same way.
     */
    public void setProxyurl(String proxyurl) {
        this.proxyurl = proxyurl;
    }

    public String getMgurl() {
        return mgurl;
    }

    public void setMgurl(String mgurl) {
        this.mgurl = mgurl;
    }

    public String getLogurl() {
        return logurl;
    }

    public void setLogurl(String logurl) {
        this.logurl = logurl;
    }

    public String getAssertsurl() {
        return assertsurl;
    }

    public void setAssertsurl(String assertsurl) {
        this.assertsurl = assertsurl;
    }

    public String getPlaybackmcuurl() {
        return playbackmcuurl;
    }

    public void setPlaybackmcuurl(String playbackmcuurl) {
        this.playbackmcuurl = playbackmcuurl;
    }

    public String getLivevarproxyurl() {
        return livevarproxyurl;
    }

    public void setLivevarproxyurl(String livevarproxyurl) {
        this.livevarproxyurl = livevarproxyurl;
    }

    public String getClassmodeurl() {
        return classmodeurl;
    }

    public void setClassmodeurl(String classmodeurl) {
        this.classmodeurl = classmodeurl;
    }

    public String getRoominfourl() {
        return roominfourl;
    }

    public void setRoominfourl(String roominfourl) {
        this.roominfourl = roominfourl;
    }

    public String getStreamurl() {
        return streamurl;
    }

    public void setStreamurl(String streamurl) {
        this.streamurl = streamurl;
    }

    public String getChatproxyurl() {
        return chatproxyurl;
    }

    public void setChatproxyurl(String chatproxyurl) {
        this.chatproxyurl = chatproxyurl;
    }

    public String getSeturl() {
        return seturl;
    }

    public void setSeturl(String seturl) {
        this.seturl = seturl;
    }

    public String getAdvertisInfoUrl() {
        return advertisInfoUrl;
    }

    public void setAdvertisInfoUrl(String advertisInfoUrl) {
        this.advertisInfoUrl = advertisInfoUrl;
    }

    public String getVmsurl() {
        return vmsurl;
    }

    public void setVmsurl(String vmsurl) {
        this.vmsurl = vmsurl;
    }

    public String getVoiceupload() {
        return voiceupload;
    }

    public void setVoiceupload(String voiceupload) {
        this.voiceupload = voiceupload;
    }

    public String getProviderurl() {
        return providerurl;
    }

    public void setProviderurl(String providerurl) {
        this.providerurl = providerurl;
    }

    public String getTopmsgurl() {
        return topmsgurl;
    }

    public void setTopmsgurl(String topmsgurl) {
        this.topmsgurl = topmsgurl;
    }

    public String getPlaytypeurl() {
        return playtypeurl;
    }

    public void setPlaytypeurl(String playtypeurl) {
        this.playtypeurl = playtypeurl;
    }

    public String getNewseturl() {
        return newseturl;
    }

    public void setNewseturl(String newseturl) {
        this.newseturl = newseturl;
    }

    public String getMiniproxyurl() {
        return miniproxyurl;
    }

    public void setMiniproxyurl(String miniproxyurl) {
        this.miniproxyurl = miniproxyurl;
    }

    public String getMinimediaurl() {
        return minimediaurl;
    }

    public void setMinimediaurl(String minimediaurl) {
        this.minimediaurl = minimediaurl;
    }

    public String getFilesurl() {
        return filesurl;
    }

    public void setFilesurl(String filesurl) {
        this.filesurl = filesurl;
    }

    public String getKooapi() {
        return kooapi;
    }

    public void setKooapi(String kooapi) {
        this.kooapi = kooapi;
    }

    public String getAdapi() {
        return adapi;
    }

    public void setAdapi(String adapi) {
        this.adapi = adapi;
    }

    /**
     * Declared after adapi, but the order of getters and setters has no effect on parsing or on
     * the values LoadConfig copies.
     */
    public String getMiniPlaybackmcuurl() {
        return miniPlaybackmcuurl;
    }

    public void setMiniPlaybackmcuurl(String miniPlaybackmcuurl) {
        this.miniPlaybackmcuurl = miniPlaybackmcuurl;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getLianmaiUrl() {
        return lianmaiUrl;
    }

    public void setLianmaiUrl(String lianmaiUrl) {
        this.lianmaiUrl = lianmaiUrl;
    }

    public String getGetUserIpUrl() {
        return getUserIpUrl;
    }

    public void setGetUserIpUrl(String getUserIpUrl) {
        this.getUserIpUrl = getUserIpUrl;
    }

    /**
     * Builds the text from all 28 fields in declaration order, with each value in single quotes; a
     * null field prints as 'null'. Example: with only proxyurl set to "a", the result begins
     * RawConfig{proxyurl='a', mgurl='null', and ends with getUserIpUrl='null'}.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(32745);
        String string = "RawConfig{" +
                "proxyurl='" + proxyurl + '\'' +
                ", mgurl='" + mgurl + '\'' +
                ", logurl='" + logurl + '\'' +
                ", assertsurl='" + assertsurl + '\'' +
                ", playbackmcuurl='" + playbackmcuurl + '\'' +
                ", miniPlaybackmcuurl='" + miniPlaybackmcuurl + '\'' +
                ", livevarproxyurl='" + livevarproxyurl + '\'' +
                ", classmodeurl='" + classmodeurl + '\'' +
                ", roominfourl='" + roominfourl + '\'' +
                ", streamurl='" + streamurl + '\'' +
                ", chatproxyurl='" + chatproxyurl + '\'' +
                ", seturl='" + seturl + '\'' +
                ", advertisInfoUrl='" + advertisInfoUrl + '\'' +
                ", vmsurl='" + vmsurl + '\'' +
                ", voiceupload='" + voiceupload + '\'' +
                ", providerurl='" + providerurl + '\'' +
                ", topmsgurl='" + topmsgurl + '\'' +
                ", playtypeurl='" + playtypeurl + '\'' +
                ", newseturl='" + newseturl + '\'' +
                ", miniproxyurl='" + miniproxyurl + '\'' +
                ", minimediaurl='" + minimediaurl + '\'' +
                ", filesurl='" + filesurl + '\'' +
                ", kooapi='" + kooapi + '\'' +
                ", adapi='" + adapi + '\'' +
                ", couponUrl='" + couponUrl + '\'' +
                ", reportUrl='" + reportUrl + '\'' +
                ", lianmaiUrl='" + lianmaiUrl + '\'' +
                ", getUserIpUrl='" + getUserIpUrl + '\'' +
                '}';
        // The exit record is written after the whole string is built, just before it is returned.
        AppMethodBeat.o(32745);
        return string;
    }
}
