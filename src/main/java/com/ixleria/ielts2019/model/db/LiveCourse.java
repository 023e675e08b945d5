/*
 * Carries one live course for a user: identifying numbers such as liveType, userProductId,
 * seasonId and productLine, a display name, and the course detail kept as raw JSON text in
 * liveCourseJson. The class only stores and returns these values; it does not parse the JSON or
 * check the IDs against each other.
 */
package com.ixleria.ielts2019.model.db;

/**
 * 直播课程
 */
public class LiveCourse {
    /**
     * Boxed, so it can be null, unlike the primitive numeric fields, which default to 0 after the
     * no-argument constructor.
     */
    private Long id;

    private String userId;

    private int liveType;

    private String name;

    private long userProductId;

    private int seasonId;

    private int productLine;

    private String liveCourseJson;

    /**
     * Arguments are stored in declaration order with no checks; name sits between liveType and
     * userProductId, so positional callers must keep that slot.
     */
    public LiveCourse(Long id, String userId, int liveType,String name, long userProductId, int seasonId, int productLine, String liveCourseJson) {
        this.id = id;
        this.userId = userId;
        this.liveType = liveType;
        this.name = name;
        this.userProductId = userProductId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.liveCourseJson = liveCourseJson;
    }

    public LiveCourse() {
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getLiveCourseJson() {
        return this.liveCourseJson;
    }

    public void setLiveCourseJson(String liveCourseJson) {
        this.liveCourseJson = liveCourseJson;
    }

}
