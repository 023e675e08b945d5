/*
 * Carries the server's answer to an update check: obj holds the newest published build, and
 * SettingActivity reads its fields to decide whether to offer an update and how to show it.
 */
package com.ixleria.ielts2019.home.my.setting;

import com.ixleria.ielts2019.base.BaseResponseMode;

/**
 * The latest published version of the app: an update is offered when its versionCode is above
 * the installed one.
 */
public class CheckUpdateResponse extends BaseResponseMode {
    /**
     * Null when the answer carries no build; SettingActivity then treats the installed app as
     * current.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * Compared with BuildConfig.VERSION_CODE, and only a strictly larger value counts as
         * newer: 41 against an installed 40 shows the update dot, while 40 does not.
         */
        private int versionCode;
        private String versionName;
        private String downloadUrl;
        private String content;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
