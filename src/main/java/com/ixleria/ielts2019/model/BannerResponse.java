/*
 * Carries the two image lists of the home page, banner and activityPage, which share one item type
 * holding a name, an image URL and a link URL.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import java.io.Serializable;
import java.util.List;

/**
 * Home page banners and activity pages.
 */
public class BannerResponse extends BaseResponseMode {
    /**
     * obj, banner and activityPage all start as null and stay null unless the answer fills them.
     * The two lists are independent, so one can be empty while the other is not.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private List<BannerInfoBean> banner;
        private List<BannerInfoBean> activityPage;

        public List<BannerInfoBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerInfoBean> banner) {
            this.banner = banner;
        }

        public List<BannerInfoBean> getActivityPage() {
            return activityPage;
        }

        public void setActivityPage(List<BannerInfoBean> activityPage) {
            this.activityPage = activityPage;
        }
    }

    /**
     * One banner: its name, image and the page it opens.
     */
    public static class BannerInfoBean implements Serializable {
        /**
         * Unlike the ad item, BannerInfoBean sits directly under BannerResponse, so both lists in
         * ObjBean can use it; like the rest, it is Serializable.
         */
        private String name;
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
