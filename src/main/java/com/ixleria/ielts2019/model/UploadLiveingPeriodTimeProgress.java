/*
 * Holds a live id, a sep string, and a start and end, all plain values with no check that end
 * comes after start.
 */
package com.ixleria.ielts2019.model;

/**
 * The time span a user spent in one live room, reported when the room is left.
 */
public class UploadLiveingPeriodTimeProgress {
    private int liveId;
    private String sep;
    private long start;
    private long end;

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

    @Override
    public String toString() {
        // String concatenation prints a null sep as null; for liveId 5, start 10 and end 20 the
        // result ends with {liveId=5, sep=null, start=10, end=20}.
        return "UploadLiveingPeriodTimeProgress{liveId=" + liveId + ", sep=" + sep + ", start=" + start + ", end=" + end + "}";
    }
}
