/*
 * Plain serializable holder for one chat message, filled field by field through setters and read
 * back through getters. It does no checking or conversion, so any field stays null, zero or false
 * until it is set.
 */
package com.dramevel.chat.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A chat message as the chat list and the barrage show it: the text split into lines of cells
 * (msgType 0), or a voice message (msgType 1) with its recording's url, duration and id.
 */
public class ChatMessageModle implements Serializable {
    /**
     * There is no serialVersionUID, so Java serialization derives one from the class's shape, and
     * changing the fields changes it.
     */
    private String name;
    private int accountType;
    private int msgSource;
    /**
     * This is a long, like ChatWebModle's time, so the value can be copied across without
     * narrowing.
     */
    private long time;
    private int type;
    private int msgType;
    /**
     * Outer list is the lines and each inner list is the cells of one line. It is null until set,
     * and the getter returns this same list rather than a copy, so changes the caller makes show
     * up here.
     */
    private List<List<String>> msgList;
    private String recordUrl;
    /**
     * The duration is kept as a String, as ChatRecordData keeps it, so no unit conversion happens
     * on the way.
     */
    private String recordDuration;
    private String recordId;
    /**
     * This is false until setRecorded(true) is called.
     */
    private boolean recorded;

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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public List<List<String>> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<List<String>> msgList) {
        this.msgList = msgList;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(String recordDuration) {
        this.recordDuration = recordDuration;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public boolean isRecorded() {
        return recorded;
    }

    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }
}
