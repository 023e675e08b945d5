/*
 * Wraps one received ad as an int pack_type plus an AdData payload holding an id, timing values,
 * text content, image and link URLs and a title. Both levels are plain holders, and every value
 * stays 0 or null until its setter runs.
 */
package com.dramevel.gkandroidsdkad.bean;

import java.io.Serializable;

public class ReceiveAdBean implements Serializable {

    /**
     * Keeps the snake_case name, so its accessors are getPack_type and setPack_type.
     */
    private int pack_type;
    private AdData data;

    public int getPack_type() {
        return pack_type;
    }

    public void setPack_type(int pack_type) {
        this.pack_type = pack_type;
    }

    public AdData getData() {
        return data;
    }

    public void setData(AdData data) {
        this.data = data;
    }

    public static class AdData implements Serializable {

        /**
         * Stored as an int, while OnStuClickAdListener.onAdClick takes its ad id as a String, so
         * passing this id on needs a conversion.
         */
        private int adId;
        /**
         * showTime and duration are bare ints with no unit set here.
         */
        private int showTime;
        private String content;
        private int duration;
        private String imageUrl;
        private String linkUrl;
        private String title;
        private int uid;
        private int roomId;
        private String iconUrl;
        private String type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }

        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        /**
         * The message's type; for pack type 3008 it carries the network code, "10000" when good.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
