/*
 * Response for the replay course list: obj carries live groups, service tags that reuse
 * CourseServiceModel, a side ad string and a rental end date kept as preformatted text. Beside obj
 * sits a public isCallBackFromServer flag, false by default, which nothing here sets.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.live.LiveGroup;

import java.util.List;

/**
 * @ClassName LiveCourseResponse
 * @Description 租后回放课程列表
 */
public class LiveCourseResponse extends BaseResponseMode {

    /**
     * Has no getter or setter and is read and written directly as a field.
     */
    public boolean isCallBackFromServer;

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        /**
         * This list and services are null until set, not empty.
         */
        private List<LiveGroup> liveGroupList;
        /**
         * 直播标签
         **/
        private List<CourseServiceModel> services;

        /**
         * 侧滑广告
         */
        private String placard;
        /**
         * 租借时间
         */
        private String endDateString;

        public List<LiveGroup> getLiveGroupList() {
            return liveGroupList;
        }

        public void setLiveGroupList(List<LiveGroup> liveGroupList) {
            this.liveGroupList = liveGroupList;
        }

        public List<CourseServiceModel> getServices() {
            return services;
        }

        public void setServices(List<CourseServiceModel> services) {
            this.services = services;
        }

        public String getPlacard() {
            return placard;
        }

        public void setPlacard(String placard) {
            this.placard = placard;
        }

        public String getEndDateString() {
            return endDateString;
        }

        public void setEndDateString(String endDateString) {
            this.endDateString = endDateString;
        }
    }
}
