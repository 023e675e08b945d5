/*
 * Serializable data holder for one lesson entry, where each private field has a plain getter and
 * setter and no other logic, so every value reads back exactly as last set. The fields are timing
 * values (start, end, actual end), identifiers (id, service, topic), support and replay flags,
 * display text, and video size and length. No accessor checks or converts its input.
 */
package com.ixleria.ielts2019.live;

import java.io.Serializable;

public class Attachment implements Serializable {

    /**
     * Fixed stream version number. Keeping it unchanged lets earlier serialized instances still
     * deserialize after compatible edits, such as adding a field. Changing it makes those old
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4837406458412550278L;
    private long actualEndTime;
    private long consumerType;
    private long endTime;
    /**
     * Unlike serviceId and topicId, which are long, id is an int, so values above
     * Integer.MAX_VALUE cannot be held here.
     */
    private int id;
    private int lType;
    private String lsStatusMessage;
    private String name;
    private long serviceId;
    private long startTime;
    private boolean support;
    private boolean supportReplay;
    private String teacherName;
    private long topicId;
    /**
     * Held as text while videoSize is numeric, so an unset instance returns null here but 0 from
     * getVideoSize.
     */
    private String videoLength;
    private long videoSize;

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public long getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(long consumerType) {
        this.consumerType = consumerType;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getlType() {
        return lType;
    }

    public void setlType(int lType) {
        this.lType = lType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isSupportReplay() {
        return supportReplay;
    }

    public String getLsStatusMessage() {
        return lsStatusMessage;
    }

    public void setLsStatusMessage(String lsStatusMessage) {
        this.lsStatusMessage = lsStatusMessage;
    }

    /**
     * This setter sits apart from its getter isSupportReplay, but both act on the same
     * supportReplay field.
     */
    public void setSupportReplay(boolean supportReplay) {
        this.supportReplay = supportReplay;
    }

    public long getActualEndTime() {
        return actualEndTime;
    }

    public void setActualEndTime(long actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

}
