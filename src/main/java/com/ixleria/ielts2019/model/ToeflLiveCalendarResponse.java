/*
 * Data holder for a live calendar response, whose obj maps string keys to ObjBean entries. Each
 * entry describes one live session with its ids, name, times, status, flags and a teacher list.
 * ObjBean implements RenderFactory, so a pager can ask each entry for its render, which is always
 * a new RecentLiveRender. A nested TeacherInfo carries each teacher's name and head image. Apart
 * from getRender, every member is a plain getter or setter.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.home.my.mycourse.pager.RecentLiveRender;
import com.ixleria.ielts2019.view.pager.PagerRender;
import com.ixleria.ielts2019.view.pager.RenderFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 托福直播接口
 */
public class ToeflLiveCalendarResponse extends BaseResponseMode {
    /**
     * Keyed by strings whose form this class does not check; null until set, and getObj hands back
     * the map itself.
     */
    private Map<String, ObjBean> obj;

    public Map<String, ObjBean> getObj() {
        return obj;
    }

    public void setObj(Map<String, ObjBean> obj) {
        this.obj = obj;
    }


    /**
     * Also Serializable, so an entry with its teacherInfos can be serialized as long as the list
     * implementation is; TeacherInfo implements Serializable.
     */
    public static class ObjBean implements RenderFactory, Serializable {
        private int consumerType;
        private long endTime;
        private boolean free;
        private int groupType;
        private int id;
        /**
         * Shared by two accessor pairs, isIsMember/setIsMember and isMember/setMember.
         */
        private boolean isMember;
        private String livaStatusText;
        private int liveGroupId;
        private String liveTeacherNames;
        /**
         * Shared by two accessor pairs, getlType/setlType and getLType/setLType, which differ only
         * in letter case.
         */
        private int lType;
        private int livePlatform;
        private String name;
        private String orderNo;
        private int productId;
        private int productLine;
        private int seasonId;
        private long startTime;
        private int status;
        private boolean supportReplay;
        private List<TeacherInfo> teacherInfos;
        private int todayLiveCount;
        private boolean elective;

        public boolean isElective() {
            return elective;
        }

        public void setElective(boolean elective) {
            this.elective = elective;
        }

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        /**
         * Returns the same field as isMember().
         */
        public boolean isIsMember() {
            return isMember;
        }

        public void setIsMember(boolean member) {
            isMember = member;
        }

        public int getLivePlatform() {
            return livePlatform;
        }

        public void setLivePlatform(int livePlatform) {
            this.livePlatform = livePlatform;
        }

        public String getLiveTeacherNames() {
            return liveTeacherNames;
        }

        /**
         * Returns the same field as getLType().
         */
        public int getlType() {
            return lType;
        }

        public void setlType(int lType) {
            this.lType = lType;
        }

        public List<TeacherInfo> getTeacherInfos() {
            return teacherInfos;
        }

        public void setTeacherInfos(List<TeacherInfo> teacherInfos) {
            this.teacherInfos = teacherInfos;
        }

        /**
         * Returns the same field as isIsMember().
         */
        public boolean isMember() {
            return isMember;
        }

        public void setMember(boolean member) {
            isMember = member;
        }

        /**
         * Holds one teacher's head image and name; it is Serializable so it can travel inside a
         * serialized ObjBean.
         */
        public static class TeacherInfo implements Serializable {

            private String teacherHeadImg;

            private String teacherName;

            public String getTeacherHeadImg() {
                return teacherHeadImg;
            }

            public void setTeacherHeadImg(String teacherHeadImg) {
                this.teacherHeadImg = teacherHeadImg;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }


        }

        /**
         * This field is separate from teacherInfos, and nothing here keeps the two in step.
         */
        public void setLiveTeacherNames(String liveTeacherNames) {
            this.liveTeacherNames = liveTeacherNames;
        }

        public int getTodayLiveCount() {
            return todayLiveCount;
        }

        public void setTodayLiveCount(int todayLiveCount) {
            this.todayLiveCount = todayLiveCount;
        }

        /**
         * Creates a fresh RecentLiveRender on each call and passes it nothing from this bean.
         */
        @Override
        public PagerRender getRender() {
            AppMethodBeat.i(56431);
            RecentLiveRender render =  new RecentLiveRender();
            AppMethodBeat.o(56431);
            return render;
        }

        public int getConsumerType() {
            return consumerType;
        }

        public void setConsumerType(int consumerType) {
            this.consumerType = consumerType;
        }

        public boolean isFree() {
            return free;
        }

        public void setFree(boolean free) {
            this.free = free;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the same field as getlType().
         */
        public int getLType() {
            return lType;
        }

        public void setLType(int LType) {
            this.lType = LType;
        }

        public int getLiveGroupId() {
            return liveGroupId;
        }

        public void setLiveGroupId(int liveGroupId) {
            this.liveGroupId = liveGroupId;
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

        public int getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(int seasonId) {
            this.seasonId = seasonId;
        }

        public boolean isSupportReplay() {
            return supportReplay;
        }

        public void setSupportReplay(boolean supportReplay) {
            this.supportReplay = supportReplay;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getLivaStatusText() {
            return livaStatusText;
        }

        public void setLivaStatusText(String livaStatusText) {
            this.livaStatusText = livaStatusText;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
