/*
 * A plain holder with no logic: each setter stores its value unchanged and each getter returns it,
 * so nothing here checks, parses or converts. Fields never set read as null, 0 or 0.0. Fields
 * shared with the other operations come from OperationVo.
 */
package com.dramevel.koo_main.module.vod;

/**
 * Payload for the stream operations of a playback (data types 3, 4 and 8): which recorded stream
 * plays, from where and for how long, and whose it is. Times are kept as the text they came in.
 */
public class PlayStreamOperationVo extends OperationVo {
    private String streamName;
    /**
     * Kept exactly as received, so an empty or malformed time stays as it is and only fails once a
     * caller parses it.
     */
    private String streamStartTime;
    private String streamTotalTime;
    private String playBeginTime;
    private String playTotalTime;
    /**
     * A plain int that defaults to 0 when the setter is never called.
     */
    private int userType;
    private String userId;
    private String userName;
    /**
     * Width and height start at 0.0, so a ratio taken before both are set comes out as NaN or
     * infinite.
     */
    private double width;
    private double height;

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getStreamStartTime() {
        return streamStartTime;
    }

    public void setStreamStartTime(String streamStartTime) {
        this.streamStartTime = streamStartTime;
    }

    public String getStreamTotalTime() {
        return streamTotalTime;
    }

    public void setStreamTotalTime(String streamTotalTime) {
        this.streamTotalTime = streamTotalTime;
    }

    public String getPlayBeginTime() {
        return playBeginTime;
    }

    public void setPlayBeginTime(String playBeginTime) {
        this.playBeginTime = playBeginTime;
    }

    public String getPlayTotalTime() {
        return playTotalTime;
    }

    public void setPlayTotalTime(String playTotalTime) {
        this.playTotalTime = playTotalTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
