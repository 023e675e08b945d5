/*
 * Mutable holder for the parameters of a download request, exposed both as public fields and
 * through getters and setters. DownloadUtils.buildQuery reads the class id, customer, param and
 * user info fields to build the request query string.
 */
package com.dramevel.download;

public class DownloadParams {
    public String classId;
    public String param;
    /**
     * Sent as the customer query value unless a caller overrides it.
     */
    public String customer = "koo";
    public String exStr;
    public String extra;
    public String userInfoSEx;

    public String getUserInfoSEx() {
        return userInfoSEx;
    }

    public void setUserInfoSEx(String userInfoSEx) {
        this.userInfoSEx = userInfoSEx;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getExStr() {
        return exStr;
    }

    public void setExStr(String exStr) {
        this.exStr = exStr;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
