package com.dramevel.chat.modle;

import java.io.Serializable;

/**
 * A chat message as the live server sends it: sender name, account and sender type, whether it
 * is the user's own message (msgSource 1), its time and its TextFlow XML text. A voice message
 * sent from this device has no text and carries its recording in recordData instead.
 */
public class ChatWebModle implements Serializable {
    private String name;
    private int accountType;
    private int msgSource;
    private long time;
    private int type;
    private String msg;
    private ChatRecordData recordData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getMsgSource() {
        return msgSource;
    }

    public void setMsgSource(int msgSource) {
        this.msgSource = msgSource;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ChatRecordData getRecordData() {
        return recordData;
    }

    public void setRecordData(ChatRecordData recordData) {
        this.recordData = recordData;
    }

    /**
     * A recorded voice message: its duration in seconds, where it can be fetched, and the id
     * (file name) it is stored and tracked under.
     */
    public static class ChatRecordData implements Serializable {
        private String duration;
        private String url;
        private String id;

        public ChatRecordData(String duration, String url, String id) {
            this.duration = duration;
            this.url = url;
            this.id = id;
        }

        public String getDuration() {
            return duration;
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }
    }
}
