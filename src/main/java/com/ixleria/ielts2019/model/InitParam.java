/*
 * Startup parameter response: obj groups a menu display code, an audit status, start page banner
 * data, version and update info, a set of service URLs, an id string and a list of phone
 * countries. Each nested bean only stores values for callers to read; none validates or derives
 * anything, and every reference field in them starts null.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.ucenter.model.Country;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

/**
 * @ClassName: InitParam
 * @Description: 程序初始化参数对象
 */
public class InitParam extends BaseResponseMode {
    /**
     * Pins the serialized form's version id; changing it rejects instances serialized under the
     * old id.
     */
    private static final long serialVersionUID = 7881859461337513429L;

    /**
     * Null until setObj is called; no default is created.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Payload bean; any getter for a reference field can return null until its setter runs, so
     * read each part with a null check.
     */
    public static class ObjBean {
        /**
         * Raw menu display code, stored as received and 0 when unset.
         */
        private int showMenuType;
        private AddressSetBean addressSet;
        /**
         * As a primitive, an unset value reads as 0, the same as the under-review state.
         */
        private int auditstatus;//app审查状态。0：审查中；1审查通过
        private StartPageBean startPage;
        private VersionBean version;
        private String eid;//环信id
        //国家集合
        private List<Country> phoneCountry;

        public AddressSetBean getAddressSet() {
            return addressSet;
        }

        public void setAddressSet(AddressSetBean addressSet) {
            this.addressSet = addressSet;
        }

        public int getAuditstatus() {
            return auditstatus;
        }

        public void setAuditstatus(int auditstatus) {
            this.auditstatus = auditstatus;
        }

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public int getShowMenuType() {
            return showMenuType;
        }

        public void setShowMenuType(int showMenuType) {
            this.showMenuType = showMenuType;
        }

        public StartPageBean getStartPage() {
            return startPage;
        }

        public void setStartPage(StartPageBean startPage) {
            this.startPage = startPage;
        }

        public VersionBean getVersion() {
            return version;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }

        /**
         * Country entries for phone number selection, per the comment above; null until set.
         */
        public List<Country> getPhoneCountry() {
            return phoneCountry;
        }

        public void setPhoneCountry(List<Country> phoneCountry) {
            this.phoneCountry = phoneCountry;
        }

        /**
         * Latest release metadata: an update mode, version strings, a description, icon and
         * download paths and a publish timestamp. lastVersion and sysVersion are plain strings
         * with no parsing here.
         */
        public static class VersionBean {
            /**
             * status : 0
             * appId : 0
             * updateMode : 0
             * iconPath :
             * lastVersion : 2.0.1
             * publishDate : 1480404158000
             * description : 提升用户体验
             * sysVersion : 5.0
             */
            private int status;
            /**
             * appId and status are ints that default to 0, matching the sample.
             */
            private int appId;
            /**
             * Codes outside the three listed pass through the setter unchecked.
             */
            private int updateMode; //0：默认， 1：更新， 2：必须更新
            private String iconPath;
            private String lastVersion;
            /**
             * A long, because the 13-digit sample 1480404158000 exceeds an int's maximum of
             * 2147483647.
             */
            private long publishDate;
            private String description;
            private String sysVersion;
            private String downloadPath;

            public int getAppId() {
                return appId;
            }

            public void setAppId(int appId) {
                this.appId = appId;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getDownloadPath() {
                return downloadPath;
            }

            public void setDownloadPath(String downloadPath) {
                this.downloadPath = downloadPath;
            }

            public String getIconPath() {
                return iconPath;
            }

            public void setIconPath(String iconPath) {
                this.iconPath = iconPath;
            }

            public String getLastVersion() {
                return lastVersion;
            }

            public void setLastVersion(String lastVersion) {
                this.lastVersion = lastVersion;
            }

            public long getPublishDate() {
                return publishDate;
            }

            public void setPublishDate(long publishDate) {
                this.publishDate = publishDate;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getSysVersion() {
                return sysVersion;
            }

            public void setSysVersion(String sysVersion) {
                this.sysVersion = sysVersion;
            }

            public int getUpdateMode() {
                return updateMode;
            }

            public void setUpdateMode(int updateMode) {
                this.updateMode = updateMode;
            }

            @Override
            public String toString() {
                // Lists all nine fields but labels lastVersion as latest_ver, so log text does not
                // match the field name; the Matrix i/o pair uses one id.
                AppMethodBeat.i(56438);
                String str = "VersionBean{" +
                        "appId=" + appId +
                        ", description='" + description + '\'' +
                        ", downloadPath='" + downloadPath + '\'' +
                        ", iconPath='" + iconPath + '\'' +
                        ", latest_ver='" + lastVersion + '\'' +
                        ", publishDate=" + publishDate +
                        ", status=" + status +
                        ", sysVersion='" + sysVersion + '\'' +
                        ", updateMode=" + updateMode +
                        '}';
                AppMethodBeat.o(56438);
                return str;
            }
        }

        /**
         * Start page banner data: a picture link, an image, an activation time and a keep time.
         * keepTime is a bare int, 6 in the sample, with no unit attached here.
         */
        public static class StartPageBean {
            /**
             * pictureLink :
             * activeTime : 1479696000000
             * keepTime : 6
             */

            private String pictureLink;
            /**
             * startPicture is not in the sample above and stays null unless set.
             */
            private String startPicture;
            /**
             * Also a long for the same reason: the sample 1479696000000 exceeds the int range.
             */
            private long activeTime;
            private int keepTime;

            public long getActiveTime() {
                return activeTime;
            }

            public void setActiveTime(long activeTime) {
                this.activeTime = activeTime;
            }

            public int getKeepTime() {
                return keepTime;
            }

            public void setKeepTime(int keepTime) {
                this.keepTime = keepTime;
            }

            public String getPictureLink() {
                return pictureLink;
            }

            public void setPictureLink(String pictureLink) {
                this.pictureLink = pictureLink;
            }

            public String getStartPicture() {
                return startPicture;
            }

            public void setStartPicture(String startPicture) {
                this.startPicture = startPicture;
            }
        }
        /**
         * Four URL strings for messages, the feedback list, feedback types and purchase, plus a
         * buyType code described in its comment; the URLs are stored raw with no format check.
         */
        public static class AddressSetBean {

            private String messageUrl;
            private String userFeedbackListUrl;
            private String feedbackTypeUrl;
            private String buyUrl;
            private int buyType;//0默认物物ofs；1 百词斩
            public int getBuyType() {
                return buyType;
            }

            /**
             * The parameter is named type, but it writes buyType.
             */
            public void setBuyType(int type) {
                this.buyType = type;
            }
            public String getBuyUrl() {
                return buyUrl;
            }

            public void setBuyUrl(String buyUrl) {
                this.buyUrl = buyUrl;
            }

            public String getFeedbackTypeUrl() {
                return feedbackTypeUrl;
            }

            public void setFeedbackTypeUrl(String feedbackTypeUrl) {
                this.feedbackTypeUrl = feedbackTypeUrl;
            }

            public String getMessageUrl() {
                return messageUrl;
            }

            public void setMessageUrl(String messageUrl) {
                this.messageUrl = messageUrl;
            }

            public String getUserFeedbackListUrl() {
                return userFeedbackListUrl;
            }

            public void setUserFeedbackListUrl(String userFeedbackListUrl) {
                this.userFeedbackListUrl = userFeedbackListUrl;
            }
        }

    }

}
