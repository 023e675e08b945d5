/*
 * Carries the fields of one progress record as plain values: ids, a sep string, a percent, two int
 * flags, and a start and end. Nothing here checks ranges or links fields, so a percent above 100
 * or an end before start passes through unchanged.
 */
package com.ixleria.ielts2019.model;

/**
 * One playback progress record sent in a batch upload.
 */
public class UploadLiveProgress {
    private String vId;
    private int liveId;
    private String sep;
    private int percent;
    private String orderNo;
    private int nodeId;
    /**
     * isRecommend and isFinished are ints rather than booleans, so any integer is stored; the
     * class gives them no meaning.
     */
    private int isRecommend;
    private int isFinished;
    /**
     * courseId is an int here, while LiveCalendarResponse keeps courseId as a long; casting such a
     * long down to int keeps only its low 32 bits.
     */
    private int courseId;
    private long start;
    private long end;

    public String getVId() {
        return vId;
    }

    public void setVId(String vId) {
        this.vId = vId;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getSep() {
        return sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
