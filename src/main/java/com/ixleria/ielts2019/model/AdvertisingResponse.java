/*
 * Carries the splash advertisements: obj.infos lists each ad's name, image URL and link URL.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import java.io.Serializable;
import java.util.List;

/**
 * Advertisements shown on the splash screen.
 */
public class AdvertisingResponse extends BaseResponseMode {
    /**
     * Both obj and its infos list start as null and stay null unless the answer fills them.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Serializable at every level, so an ad list can travel in an Intent or Bundle.
     */
    public static class ObjBean implements Serializable {
        private List<InfosBean> infos;

        public List<InfosBean> getInfos() {
            return infos;
        }

        public void setInfos(List<InfosBean> infos) {
            this.infos = infos;
        }

        public static class InfosBean implements Serializable {
            private String name;
            /**
             * imageurl is the picture to show and linkurl the page the ad points to; both are
             * plain strings and are not checked here.
             */
            private String imageurl;
            private String linkurl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImageurl() {
                return imageurl;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public String getLinkurl() {
                return linkurl;
            }

            public void setLinkurl(String linkurl) {
                this.linkurl = linkurl;
            }
        }
    }
}
