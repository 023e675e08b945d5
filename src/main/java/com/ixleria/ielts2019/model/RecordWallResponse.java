/*
 * Holds a list of recording-wall entries. Each entry has an uploader name, head image, tag,
 * translation, recording URL and length, a support count and flags, and several timestamps. Most
 * members store and return a value unchanged; only getId derives its result, using the recording
 * URL whenever one is present.
 */
package com.ixleria.ielts2019.model;

import android.text.TextUtils;

import com.ixleria.ielts2019.base.BaseResponseMode;

import java.util.List;

public class RecordWallResponse extends BaseResponseMode {


    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        private int id;
        /**
         * Reachable through two accessor pairs, isSupport/setSupport and isIsSupport/setIsSupport,
         * which read and write this one field.
         */
        private boolean isSupport;
        private String name;
        private String recordingUrl;
        private int supportTimes;
        private String headImage;
        private String tag;
        private boolean isSelf;
        private String translation;
        /**
         * createTimeNum, wallTimeNum and recordingTime are longs stored exactly as given; no unit
         * conversion happens here.
         */
        private long createTimeNum;
        private long wallTimeNum;
        private long recordingTime;
        private int userType;

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public long getCreateTimeNum() {
            return createTimeNum;
        }

        public void setCreateTimeNum(long createTimeNum) {
            this.createTimeNum = createTimeNum;
        }

        public boolean isSupport() {
            return isSupport;
        }

        public void setSupport(boolean support) {
            isSupport = support;
        }

        public long getRecordingTime() {
            return recordingTime;
        }

        public void setRecordingTime(long recordingTime) {
            this.recordingTime = recordingTime;
        }

        public long getWallTimeNum() {
            return wallTimeNum;
        }

        public void setWallTimeNum(long wallTimeNum) {
            this.wallTimeNum = wallTimeNum;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }




        /**
         * TextUtils.isEmpty treats both null and an empty string as empty, and only then is the
         * stored id returned. Otherwise the URL's String.hashCode is returned: a URL of "a" gives
         * 97 whatever id holds. Two entries with the same URL therefore share an id, and distinct
         * URLs can collide.
         */
        public int getId() {
            return TextUtils.isEmpty(recordingUrl) ? id : recordingUrl.hashCode();

        }

        /**
         * Always returns the stored id, unlike getId, which swaps it for the URL hash whenever a
         * URL is set.
         */
        public int getAudioId(){
            return id;
        }

        /**
         * Once recordingUrl is non-empty, a value set here is seen only through getAudioId, not
         * getId.
         */
        public void setId(int id) {
            this.id = id;
        }

        public boolean isIsSupport() {
            return isSupport;
        }

        public void setIsSupport(boolean isSupport) {
            this.isSupport = isSupport;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRecordingUrl() {
            return recordingUrl;
        }

        public void setRecordingUrl(String recordingUrl) {
            this.recordingUrl = recordingUrl;
        }

        public int getSupportTimes() {
            return supportTimes;
        }

        public void setSupportTimes(int supportTimes) {
            this.supportTimes = supportTimes;
        }


        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
