/*
 * Tracks a user's progress on one live session: private fields with accessors hold the key values
 * and the process string, while public fields for course, product, timing and order details are
 * read and written directly. It is Serializable, and its toString prints every field for
 * inspection.
 */
package com.ixleria.ielts2019.model.db;

import java.io.Serializable;

/**
 * 学习记录Live
 */
public class StudyRecord_Live implements Serializable {
    /**
     * Fixed version number for Java serialization; changing it makes earlier serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 11L;

    /**
     * Boxed, so null until set; only the six-argument constructor or setId assigns it.
     */
    private Long id;
    private String userId;
    private long userProductId;
    private int liveId;
    /**
     * Kept as a free-form String; nothing here parses or validates its content.
     */
    private String process;
    /**
     * The public fields from here on have no getters or setters and are set by no constructor, so
     * they stay 0 or null unless assigned directly.
     */
    public long courseId;
    public long nodeId;
    public String productName;
    public String videoName;
    public String sep;
    public int liveType;
    public long learningSubjectId;
    public int liveGroupId;

    public String orderNo;
    public long productId;
    public long productLine;
    public long seasonId;
    public int userType;
    public long endTime;
    public long startTime;

    public long beginPlayTime;

    public StudyRecord_Live() {
    }

    /**
     * Leaves id null and beginPlayTime 0.
     */
    public StudyRecord_Live(String userId, long userProductId, int liveId, String process) {
        this.userId = userId;
        this.userProductId = userProductId;
        this.liveId = liveId;
        this.process = process;
    }

    /**
     * Also sets id and beginPlayTime; the public fields still need direct assignment.
     */
    public StudyRecord_Live(Long id, String userId, long userProductId, int liveId, String process, long beginPlayTime) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.liveId = liveId;
        this.process = process;
        this.beginPlayTime = beginPlayTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getUserProductId() {
        return this.userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public int getLiveId() {
        return this.liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getProcess() {
        return this.process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public long getBeginPlayTime() {
        return this.beginPlayTime;
    }

    public void setBeginPlayTime(long beginPlayTime) {
        this.beginPlayTime = beginPlayTime;
    }

    /**
     * Prints both the accessor-backed and the public fields, with string fields in single quotes,
     * so a null one appears as 'null'.
     */
    @Override
    public String toString() {
        return "StudyRecord_Live{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", userProductId=" + userProductId +
                ", liveId=" + liveId +
                ", process='" + process + '\'' +
                ", courseId=" + courseId +
                ", nodeId=" + nodeId +
                ", productName='" + productName + '\'' +
                ", videoName='" + videoName + '\'' +
                ", sep='" + sep + '\'' +
                ", liveType=" + liveType +
                ", learningSubjectId=" + learningSubjectId +
                ", liveGroupId=" + liveGroupId +
                ", orderNo='" + orderNo + '\'' +
                ", productId=" + productId +
                ", productLine=" + productLine +
                ", seasonId=" + seasonId +
                ", userType=" + userType +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                ", beginPlayTime=" + beginPlayTime +
                '}';
    }
}
