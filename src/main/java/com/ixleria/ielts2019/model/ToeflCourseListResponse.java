/*
 * Data holder for a course list response, adding to BaseResponseMode an obj list of ObjBean
 * entries. Each entry carries one course's name, order number, ids, status, expiry fields, URL and
 * a float totalProcess. The class has no logic; every member is a plain getter or setter.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * 托福课程列表接口
 */
public class ToeflCourseListResponse extends BaseResponseMode {

    /**
     * Null until set; getObj hands back the list itself, so changes made through it reach this
     * object.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Serializable, so entries can go through Java serialization; the outer response is
     * serializable only if BaseResponseMode is.
     */
    public static class ObjBean implements Serializable {
        private int courseStatus;
        private String courseWapUrl;
        private String endDateString;//到期时间
        private int expireRemind;
        /**
         * Read and written by two accessor pairs, isIsExpired/setIsExpired and
         * isExpired/setExpired, which act on this one field.
         */
        private boolean isExpired;
        private String name;
        private String orderNo;
        private long overTime;
        private int productId;
        private int productLine;
        /**
         * A float, unlike the string process values kept in study records.
         */
        private float totalProcess;
        /**
         * Kept as a long, matching the long userProductId taken by the study record queries, while
         * productId is an int.
         */
        private long userProductId;
        private int productType;

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public String getCourseWapUrl() {
            return courseWapUrl;
        }

        public void setCourseWapUrl(String courseWapUrl) {
            this.courseWapUrl = courseWapUrl;
        }

        public long getUserProductId() {
            return userProductId;
        }

        public void setUserProductId(long userProductId) {
            this.userProductId = userProductId;
        }

        public int getCourseStatus() {
            return courseStatus;
        }

        public void setCourseStatus(int courseStatus) {
            this.courseStatus = courseStatus;
        }

        public String getEndDateString() {
            return endDateString;
        }

        public void setEndDateString(String endDateString) {
            this.endDateString = endDateString;
        }

        public int getExpireRemind() {
            return expireRemind;
        }

        public void setExpireRemind(int expireRemind) {
            this.expireRemind = expireRemind;
        }

        /**
         * Returns the same field as isExpired().
         */
        public boolean isIsExpired() {
            return isExpired;
        }

        public void setIsExpired(boolean isExpired) {
            this.isExpired = isExpired;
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

        public long getOverTime() {
            return overTime;
        }

        public void setOverTime(long overTime) {
            this.overTime = overTime;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getProductLine() {
            return productLine;
        }

        public void setProductLine(int productLine) {
            this.productLine = productLine;
        }

        public boolean isExpired() {
            return isExpired;
        }

        public void setExpired(boolean expired) {
            isExpired = expired;
        }

        public float getTotalProcess() {
            return totalProcess;
        }

        public void setTotalProcess(float totalProcess) {
            this.totalProcess = totalProcess;
        }


    }
}
