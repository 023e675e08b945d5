/*
 * Describes a single live session for a user: group and live IDs, live and teacher names, start
 * and end times, a status and a push flag, plus the liveType, userProductId, seasonId and
 * productLine keys also found on LiveCourse. It is a plain value holder: the full constructor
 * copies all sixteen values unchecked, and every getter returns its field unchanged.
 */
package com.ixleria.ielts2019.model.db;

public class NearestLive {
    /**
     * Boxed Long, so null is possible here, while every other numeric field falls back to 0 after
     * the no-argument constructor.
     */
    private Long id;

    private String userId;

    private int liveType;

    private long userProductId;

    private int seasonId;

    private int productLine;

    private int liveGroupId;

    private int liveId;

    private String liveName;

    private String teacherName;

    private int consumerType;

    /**
     * startTime and endTime are plain longs with no check that start comes before end; their unit
     * is whatever the code that fills them uses.
     */
    private long startTime;

    private long endTime;

    private int status;

    /**
     * Read through getIsPush and setIsPush, so by JavaBean naming the property is isPush rather
     * than push.
     */
    private boolean isPush;
    /**
     * Kept apart from liveType; the two are stored and returned independently, and this one's
     * accessors are getLType and setLType.
     */
    private int lType;

    /**
     * Parameter order matches field order, ending with isPush and then lType.
     */
    public NearestLive(Long id, String userId, int liveType, long userProductId, int seasonId, int productLine, int liveGroupId, int liveId, String liveName, String teacherName, int consumerType, long startTime, long endTime, int status, boolean isPush,int lType) {
        this.id = id;
        this.userId = userId;
        this.liveType = liveType;
        this.userProductId = userProductId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.liveGroupId = liveGroupId;
        this.liveId = liveId;
        this.liveName = liveName;
        this.teacherName = teacherName;
        this.consumerType = consumerType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.isPush = isPush;
        this.lType = lType;
    }

    /**
     * Leaves id, userId, liveName and teacherName null, every numeric field 0 and isPush false
     * until the setters run.
     */
    public NearestLive() {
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

    public int getLiveType() {
        return this.liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public long getUserProductId() {
        return this.userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public int getSeasonId() {
        return this.seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public int getProductLine() {
        return this.productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public int getLiveGroupId() {
        return this.liveGroupId;
    }

    public void setLiveGroupId(int liveGroupId) {
        this.liveGroupId = liveGroupId;
    }

    public int getLiveId() {
        return this.liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getLiveName() {
        return this.liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getTeacherName() {
        return this.teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getConsumerType() {
        return this.consumerType;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getIsPush() {
        return this.isPush;
    }

    public void setIsPush(boolean isPush) {
        this.isPush = isPush;
    }

    public int getLType() {
        return this.lType;
    }

    public void setLType(int lType) {
        this.lType = lType;
    }

}
