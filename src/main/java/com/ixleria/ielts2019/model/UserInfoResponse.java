/*
 * Carries a user's profile summary in obj on top of the shared base response. The fields cover
 * binding_mobile and headImage, sign-in status with its growth reward and URL, growth value and
 * level with a detail URL, target score, exam time with a countdown text, and a completeness
 * figure with a flag for the completion popup. Members are plain getters and setters with no
 * logic, and they are not in field order.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

public class UserInfoResponse extends BaseResponseMode {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        private String binding_mobile;
        /**
         * This is a double, so completeness can hold a fraction; unset it reads as 0.0, and no
         * range is enforced here.
         */
        private double completeness;
        private String headImage;
        /**
         * An int flag rather than a boolean: unset it is 0, and the meaning of any other value is
         * left to callers.
         */
        private int isSignIn;
        private String sid;
        private int signInGrowthValue;
        private String signInUrl;
        private String targetScore;
        private String user_name;
        private String userLevel;//用户等级
        private String growGradeUrl;//成长等级明细地址
        /**
         * eaxmTime and countDay are separate strings, and nothing here derives the countdown text
         * from the exam time, so updating one leaves the other as it was.
         */
        private String eaxmTime;
        private String countDay;//距离考试倒计时时间文字
        /**
         * Unset int fields in this bean, including this flag and growthValue, read as 0, and unset
         * strings read as null.
         */
        private int isUserDataCompletionDegree;// 是否弹出完善信息 弹窗
        private int growthValue;//成长积分


        public String getCountDay() {
            return countDay;
        }

        public void setCountDay(String countDay) {
            this.countDay = countDay;
        }

        public double getCompleteness() {
            return completeness;
        }

        public void setCompleteness(double completeness) {
            this.completeness = completeness;
        }

        public String getBinding_mobile() {
            return binding_mobile;
        }

        public void setBinding_mobile(String binding_mobile) {
            this.binding_mobile = binding_mobile;
        }

        public String getEaxmTime() {
            return eaxmTime;
        }

        public String getGrowGradeUrl() {
            return growGradeUrl;
        }

        public void setGrowGradeUrl(String growGradeUrl) {
            this.growGradeUrl = growGradeUrl;
        }

        public void setEaxmTime(String eaxmTime) {
            this.eaxmTime = eaxmTime;
        }

        public int getGrowthValue() {
            return growthValue;
        }

        public void setGrowthValue(int growthValue) {
            this.growthValue = growthValue;
        }

        public int getIsUserDataCompletionDegree() {
            return isUserDataCompletionDegree;
        }

        public void setIsUserDataCompletionDegree(int isUserDataCompletionDegree) {
            this.isUserDataCompletionDegree = isUserDataCompletionDegree;
        }

        public int getIsSignIn() {
            return isSignIn;
        }

        public void setIsSignIn(int isSignIn) {
            this.isSignIn = isSignIn;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public int getSignInGrowthValue() {
            return signInGrowthValue;
        }

        public void setSignInGrowthValue(int signInGrowthValue) {
            this.signInGrowthValue = signInGrowthValue;
        }

        public String getSignInUrl() {
            return signInUrl;
        }

        public void setSignInUrl(String signInUrl) {
            this.signInUrl = signInUrl;
        }

        public String getTargetScore() {
            return targetScore;
        }

        public void setTargetScore(String targetScore) {
            this.targetScore = targetScore;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
