/*
 * Carries the body of a calendar request as a list of ObjBean, one per live lesson; the list
 * reference is kept and returned as given, with no copy, sort or filter, so its order is whatever
 * was set. Each ObjBean is a flat set of ids, times and flags that callers read through getters,
 * and no method derives one field from another. Primitive fields read 0 or false when never set,
 * while the String fields and obj read null, so a caller must test obj for null before looping.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import java.io.Serializable;
import java.util.List;

/**
 * Lives of a calendar range: one entry per live lesson.
 */
public class LiveCalendarResponse extends BaseResponseMode {
    /**
     * Null until set; a null list and an empty list are different states that a caller may need to
     * treat alike.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * One live lesson with its product, times (ms) and status.
     */
    public static class ObjBean implements Serializable {
        /**
         * id and the other int ids are 32-bit, while productId, courseId and userProductId are
         * long; copying one of the long ids into an int field drops the high bits of values beyond
         * int range.
         */
        private int id;
        private String name;
        private String orderNo;
        private long productId;
        private String productName;
        private int productLine;
        private int seasonId;
        private long courseId;
        private int liveGroupId;
        private long userProductId;
        private int consumerType;
        /**
         * startTime and endTime hold the planned slot; for startTime 1000 and endTime 3601000 the
         * planned length is 3600000 ms, one hour.
         */
        private long startTime;
        private long endTime;
        /**
         * actualEndTime is kept apart from endTime, so the planned end and the real end can
         * differ; when unset it reads 0, not endTime.
         */
        private long actualEndTime;
        /**
         * supportReplay, elective and member read false when they were never set.
         */
        private boolean supportReplay;
        private int livePlatform;
        private int liveType;
        /**
         * status, liveType, livePlatform and consumerType are bare ints with no named constants
         * here, so any integer is accepted.
         */
        private int status;
        private String liveTeacherNames;
        private boolean elective;
        private boolean member;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getProductLine() {
            return productLine;
        }

        public void setProductLine(int productLine) {
            this.productLine = productLine;
        }

        public int getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(int seasonId) {
            this.seasonId = seasonId;
        }

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public int getLiveGroupId() {
            return liveGroupId;
        }

        public void setLiveGroupId(int liveGroupId) {
            this.liveGroupId = liveGroupId;
        }

        public long getUserProductId() {
            return userProductId;
        }

        public void setUserProductId(long userProductId) {
            this.userProductId = userProductId;
        }

        public int getConsumerType() {
            return consumerType;
        }

        public void setConsumerType(int consumerType) {
            this.consumerType = consumerType;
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

        public long getActualEndTime() {
            return actualEndTime;
        }

        public void setActualEndTime(long actualEndTime) {
            this.actualEndTime = actualEndTime;
        }

        public boolean isSupportReplay() {
            return supportReplay;
        }

        public void setSupportReplay(boolean supportReplay) {
            this.supportReplay = supportReplay;
        }

        public int getLivePlatform() {
            return livePlatform;
        }

        public void setLivePlatform(int livePlatform) {
            this.livePlatform = livePlatform;
        }

        public int getLiveType() {
            return liveType;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getLiveTeacherNames() {
            return liveTeacherNames;
        }

        public void setLiveTeacherNames(String liveTeacherNames) {
            this.liveTeacherNames = liveTeacherNames;
        }

        public boolean isElective() {
            return elective;
        }

        public void setElective(boolean elective) {
            this.elective = elective;
        }

        public boolean isMember() {
            return member;
        }

        public void setMember(boolean member) {
            this.member = member;
        }
    }
}
