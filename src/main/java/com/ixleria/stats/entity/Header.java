/*
 * Serializable bean holding the metadata attached to stats data: format version, creation time,
 * app name and version, platform, device manufacturer and id, OS version, screen resolution, user
 * id, username and app id. Values arrive through the full constructor or the setters and are
 * stored as given, with no checks. The getter and setter names keep the field names' underscores.
 */
package com.ixleria.stats.entity;

import java.io.Serializable;

public class Header implements Serializable{

    /**
     * The full constructor never sets this field, so it stays null unless setApp_id is called.
     */
    private String app_id;

    private String ver;                 //数据格式版本号
    private long data;                  //数据创建的时间 long数据
    private String app_n;               //应用名称
    private String app_v;               //应用版本
    private String platform;            //手机固件平台
    private String dev_m;               //设备制造商
    private String dev_id;          //设备ID号
    private String os_ver;            //设备系统版本号
    private String dev_ratio;           //分辨率
    /**
     * Like username below, this field has no default and stays null when the no-argument
     * constructor is used.
     */
    private String uid;
    private String username;

    /**
     * Leaves every String null and data at 0, so fields must be filled through the setters
     * afterwards.
     */
    public Header() {}

    /**
     * Arguments are assigned in the order listed, so swapping two adjacent Strings compiles but
     * stores the values in the wrong fields.
     */
    public Header(String ver, long data, String app_n, String app_v, String platform,
                  String dev_m, String dev_id, String os_ver, String dev_ratio, String uid, String username) {
        this.ver = ver;
        this.data = data;
        this.app_n = app_n;
        this.app_v = app_v;
        this.platform = platform;
        this.dev_m = dev_m;
        this.dev_id = dev_id;
        this.os_ver = os_ver;
        this.dev_ratio = dev_ratio;
        this.uid = uid;
        this.username = username;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public String getApp_n() {
        return app_n;
    }

    public void setApp_n(String app_n) {
        this.app_n = app_n;
    }

    public String getApp_v() {
        return app_v;
    }

    public void setApp_v(String app_v) {
        this.app_v = app_v;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDev_m() {
        return dev_m;
    }

    public void setDev_m(String dev_m) {
        this.dev_m = dev_m;
    }

    public String getDev_id() {
        return dev_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public String getOs_ver() {
        return os_ver;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }

    public String getDev_ratio() {
        return dev_ratio;
    }

    public void setDev_ratio(String dev_ratio) {
        this.dev_ratio = dev_ratio;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getApp_id() { return app_id; }

    public void setApp_id(String app_id) { this.app_id = app_id; }

}
