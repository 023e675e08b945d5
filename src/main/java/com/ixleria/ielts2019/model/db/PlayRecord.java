/*
 * Records where a user's playback stands: product, course and node IDs plus the current position,
 * with a static helper that renders a record as a labelled JSON string.
 */
package com.ixleria.ielts2019.model.db;

import com.google.gson.Gson;

/**
 * 播放记录类
 */
public class PlayRecord {

    private String userId;

    /**
     * 当前播放的产品ID
     */
    private long productId;

    /**
     * 课程ID
     */
    private long courseId;

    /**
     * 播放节点的ID
     */
    private long nodeId;

    /**
     * 当前播放位置
     */
    private int currentPosition;

    public PlayRecord(String userId, long productId, long courseId, long nodeId, int currentPosition) {
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.nodeId = nodeId;
        this.currentPosition = currentPosition;
    }

    public PlayRecord() {
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getProductId() {
        return this.productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getCourseId() {
        return this.courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Static, so it does not override Object.toString and is called as
     * PlayRecord.toString(record); null gives "playRecord=null", otherwise userId "u1", productId
     * 5, courseId 7, nodeId 9 and position 120 become
     * playRecord={"userId":"u1","productId":5,"courseId":7,"nodeId":9,"currentPosition":120}.
     */
    public static String toString(PlayRecord record) {
        if (record == null) {
            return "playRecord=null";
        } else {
            // With default Gson settings a null userId is left out of the JSON rather than written
            // as null.
            return "playRecord=" + new Gson().toJson(record);
        }
    }
}
