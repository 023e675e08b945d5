/*
 * The parameters a room is opened with. The app fills one (LiveStatusUtils.enterLiveRoom) and
 * RoomUtils hands it to the room activity as the "RoomParams" extra.
 */
package com.widget.Interface;

import java.io.Serializable;

public class RoomParams implements Serializable {
    public boolean isLocal;
    public String makeUrl;
    public boolean isDebug;
    public String url;
    public boolean isOnlyWifiPlay;
    public String loaclPlayPath;
    public String customer;
    public String classId;
    public String exparam;
    public int playMode;
    public String sep;
    public Object evaluteObj;
    public int proDataInterval;
    public int netWorkType;
    public boolean isForeEnter;
    public boolean isSupportEvaluate;
    public String p;
    public Object proObj;
    public String appid;
    public String sid;
    public String token;
    public int clientType;
    public String useAgent;
    public boolean isUserXunLei;
    public boolean isMiniClass;
}
