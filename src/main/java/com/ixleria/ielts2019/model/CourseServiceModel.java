/*
 * Serializable model of one service entry: a type code, display name, web URL, an action code and
 * an attachments bean with extra details such as an unread count, schedule times and keys. The
 * existing comment lists meanings for the type and actionType codes, but the class checks none of
 * them, so any int passes through the setters. toString reports every outer field, and the
 * attachments appear there in Object's default format, because AttachmentsBean does not override
 * toString.
 */
package com.ixleria.ielts2019.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;

public class CourseServiceModel implements Serializable {


    /**
     * type : 11:我的服务  12:web网页
     * name : 二级页面跳转名称
     * actionType : 1:1V1强化课程  2:我的论文  3:我的文章  4:联系老师 5:老联系助教  6:提交修改论文  12:打开网页
     * isSupport : 是否亲子中心使用
     */

    private static final long serialVersionUID = 1035964179319597373L;

    /**
     * Service category code; it stays 0 when unset, which is not one of the listed codes 11 and
     * 12.
     */
    private int type;
    private String wapUrl;
    private String name;
    /**
     * Action code from the list above; like type it defaults to 0, which no listed action uses.
     */
    private int actionType;
    /**
     * The accessors are isSupport/setSupport, so accessor-based bean tools name this property
     * support, while field-based tools use isSupport.
     */
    private boolean isSupport;
    private AttachmentsBean attachments;
    /**
     * Starts false and stays false until setMember is called.
     */
    private boolean isMember = false;
    /**
     * AttachmentsBean has its own tid field; the two are independent, and nothing here copies one
     * to the other.
     */
    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public AttachmentsBean getAttachments() {
        return attachments;
    }

    public void setAttachments(AttachmentsBean attachments) {
        this.attachments = attachments;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every outer field with strings in quotes; a null field prints
        // as null, and attachments prints as a class name and hash. The Matrix i/o calls use the
        // same id.
        AppMethodBeat.i(56453);
        String str = "CourseServiceModel{" +
                "type=" + type +
                ", wapUrl='" + wapUrl + '\'' +
                ", name='" + name + '\'' +
                ", actionType=" + actionType +
                ", isSupport=" + isSupport +
                ", attachments=" + attachments +
                ", isMember=" + isMember +
                ", tid='" + tid + '\'' +
                '}';
        AppMethodBeat.o(56453);
        return str;
    }

    /**
     * Serializable because the outer model holds it in a non-transient field; a non-serializable
     * attachments object would make serializing the outer model fail with
     * NotSerializableException.
     */
    public static class AttachmentsBean implements Serializable{
        /**
         * unreadSum : 1
         * scheduleEndTime : 2012
         * scheduleStartTime : 2015
         * androidKey : 1
         * key : 0
         * customName : 自定义
         * remark : 备注
         * number : 这个是服务编号
         * examDown : 0  I为可以下载模考  0为不可以下载模考
         * isTip : false //是否需要服务介绍 默认false 不需要
         * isExpress : 是否展示标签"新开班"
         */

        private int unreadSum;
        /**
         * Both schedule times are raw strings; nothing here parses them or checks start against
         * end.
         */
        private String scheduleEndTime;
        private String scheduleStartTime;
        /**
         * androidKey and key are separate strings; the sample shows numeric-looking values, but
         * they are held as text, so compare them as strings.
         */
        private String androidKey;
        private String key;
        /**
         * link and qrCodeImg are not in the sample above; both are plain strings with no format
         * check and stay null until set.
         */
        private String link;
        private String customName;
        private String qrCodeImg;
        private String remark;
        private String number;
        /**
         * Download permission is an int, not a boolean; per the existing comment 0 means the mock
         * exam cannot be downloaded, and any other int is stored unchanged.
         */
        private int examDown;
        /**
         * Accessors isTip/setTip drop the is prefix, as isExpress/setExpress do below, so
         * accessor-based and field-based tools name these properties differently.
         */
        private boolean isTip;
        private boolean isExpress;
        private String tid;

        public boolean isTip() {
            return isTip;
        }

        public void setTip(boolean tip) {
            isTip = tip;
        }

        public int getExamDown() {
            return examDown;
        }

        public void setExamDown(int examDown) {
            this.examDown = examDown;
        }

        public String getScheduleStartTime() {
            return scheduleStartTime;
        }

        public void setScheduleStartTime(String scheduleStartTime) {
            this.scheduleStartTime = scheduleStartTime;
        }

        public String getScheduleEndTime() {
            return scheduleEndTime;
        }

        public void setScheduleEndTime(String scheduleEndTime) {
            this.scheduleEndTime = scheduleEndTime;
        }

        public String getCustomName() {
            return customName;
        }

        public void setCustomName(String customName) {
            this.customName = customName;
        }

        public String getQrCodeImg() {
            return qrCodeImg;
        }

        public void setQrCodeImg(String qrCodeImg) {
            this.qrCodeImg = qrCodeImg;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAndroidKey() {
            return androidKey;
        }

        public void setAndroidKey(String androidKey) {
            this.androidKey = androidKey;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getUnreadSum() {
            return unreadSum;
        }

        public void setUnreadSum(int unreadSum) {
            this.unreadSum = unreadSum;
        }

        public boolean isExpress() {
            return isExpress;
        }

        public void setExpress(boolean express) {
            isExpress = express;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }
    }
}
