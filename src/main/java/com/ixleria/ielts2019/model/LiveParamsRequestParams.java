/*
 * Request holder for fetching live parameters: a user id, a live session id, an optional record Id
 * and sep string, and extra parameters passed as a JSON string in mapJson. The short constructor
 * leaves Id and sep null; the full one sets all five.
 */
package com.ixleria.ielts2019.model;

public class LiveParamsRequestParams {
    private Long Id;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 直播场次Id
     */
    private int liveId;
    private String sep;
    /**
     * 直播请求附加参数
     * 数据格式为json字符串
     */
    String mapJson;
    public LiveParamsRequestParams(String userId, int liveId, String mapJson) {
        this.userId = userId;
        this.liveId = liveId;
        this.mapJson = mapJson;
    }
    public LiveParamsRequestParams(Long id, String userId, int liveId, String sep, String mapJson) {
        this.Id = id;
        this.userId = userId;
        this.liveId = liveId;
        this.sep = sep;
        this.mapJson = mapJson;
    }
    public LiveParamsRequestParams() {
    }
    public Long getId() {
        return Id;
    }
    public void setId(Long id) {
        Id = id;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public int getLiveId() {
        return liveId;
    }
    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }
    public String getMapJson() {
        return mapJson;
    }
    public void setMapJson(String mapJson) {
        this.mapJson = mapJson;
    }
    public String getSep() {
        return sep;
    }
    public void setSep(String sep) {
        this.sep = sep;
    }
}
