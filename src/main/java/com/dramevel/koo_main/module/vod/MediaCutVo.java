package com.dramevel.koo_main.module.vod;

/**
 * A span cut out of a playback, read from a cut tag of the media cut XML; times in milliseconds.
 */
public class MediaCutVo {
    private String cutId;
    private long startTime;
    private long endTime;

    public String getCutId() {
        return cutId;
    }

    public void setCutId(String cutId) {
        this.cutId = cutId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
