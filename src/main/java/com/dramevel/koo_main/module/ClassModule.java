/*
 * Mutable holder for one class session's identifiers and user details, each field read and written
 * through a plain getter and setter with no validation or derived state, so callers fill it in
 * field by field in any order; only userType and markerType start with non-null defaults.
 */
package com.dramevel.koo_main.module;

public class ClassModule {
    private String classId;
    private String webId;
    private String userName;
    /**
     * Starts as "0" rather than null, so getUserType returns "0" until setUserType is called.
     */
    private String userType = "0";
    private String classKey;
    private String webType;

    private String nickName;
    private String encryKey;
    private String timeStamp;

    /**
     * Returns 0 from getMarkerType until a caller sets another value; no range is enforced.
     */
    private int markerType = 0;


    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getClassKey() {
        return classKey;
    }

    public void setClassKey(String classKey) {
        this.classKey = classKey;
    }

    public String getEncryKey() {
        return encryKey;
    }

    public void setEncryKey(String encryKey) {
        this.encryKey = encryKey;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getMarkerType() {
        return markerType;
    }

    public void setMarkerType(int markerType) {
        this.markerType = markerType;
    }
}
