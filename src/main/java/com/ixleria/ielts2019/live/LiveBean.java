/*
 * Row model for one course, live session or replay, holding server data plus view state such as
 * check, download and expansion flags. Most accessors are plain, but getId derives its result from
 * lType and replayType, so it can return something other than what setId stored. Several fields
 * have two accessor spellings (isFree and getFree, setChecked and setIsChecked, getlType and
 * getLType) that act on one field, so either name may be used.
 */
package com.ixleria.ielts2019.live;

import java.util.List;

public class LiveBean {

    private int consumerType;
    private long endTime;
    private long actualEndTime;
    private boolean free;
    private int id;
    private String name;
    private long startTime;
    private int status;
    private boolean supportReplay;
    private String teacherName;

    private boolean isChecked;
    private boolean isDownload;
    private int lType;//0：课程，1：直播，2：直播回放
    /**
     * Not a constructor parameter, so it stays null until setLiveItems is called, and the getter
     * hands back the stored list itself.
     */
    private List<LiveItem> liveItems;
    private int pushFlowType; //控件今天的直播展示用
    /**
     * Public and true by default, so a new bean starts expanded; it can be read directly or
     * through getIsExpanded.
     */
    public boolean isExpanded = true;
    private int replayType; //0:整个课的回放,1:分章节的回放
    /**
     * Read only by getId, and only when lType is 2 and replayType is 1.
     */
    private int subLiveId;  //回放id,此字段只对分章节回放有用
    private int groupId;
    /**
     * Starts as an empty string rather than null, but the full constructor and the setter store
     * whatever they are given, null included.
     */
    private String studyProgress = "";
    /**
     * -1 is the starting value before any download state is set, while downloadProcess starts at
     * 0. Both fields are public and also have a getter and setter that touch the same field.
     */
    public int downLoadState = -1;
    public int downloadProcess;

    private long userProductId;
    private int courseType;
    private String userId;

    public LiveBean() {
    }

    /**
     * Copies every argument into its field. liveItems, downLoadState and downloadProcess are not
     * parameters, so they keep null, -1 and 0, and a null studyProgress replaces the empty
     * default.
     */
    public LiveBean(int consumerType, long endTime, long actualEndTime, boolean free, int id, String name, long startTime, int status, boolean supportReplay, String teacherName, boolean isChecked, boolean isDownload, int lType, int pushFlowType, boolean isExpanded, int replayType, int subLiveId, int groupId, String studyProgress, long userProductId, int courseType, String userId) {
        this.consumerType = consumerType;
        this.endTime = endTime;
        this.actualEndTime = actualEndTime;
        this.free = free;
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.status = status;
        this.supportReplay = supportReplay;
        this.teacherName = teacherName;
        this.isChecked = isChecked;
        this.isDownload = isDownload;
        this.lType = lType;
        this.pushFlowType = pushFlowType;
        this.isExpanded = isExpanded;
        this.replayType = replayType;
        this.subLiveId = subLiveId;
        this.groupId = groupId;
        this.studyProgress = studyProgress;
        this.userProductId = userProductId;
        this.courseType = courseType;
        this.userId = userId;
    }

    public int getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getId() {
        // Starts from the stored id and swaps in subLiveId only for a replay (lType 2) split by
        // chapter (replayType 1). With id 10 and subLiveId 25, that case returns 25. lType 2 with
        // replayType 0 or any other value, or any other lType, returns 10.
        int newId = id;
        if (getlType() == 2){
            if ( getReplayType() == 0){
                // Assigning id again leaves the result unchanged; this branch only spells out the
                // whole-course replay case.
                newId = id;
            }else if ( getReplayType() == 1){
                newId = getSubLiveId();
            }
        }
        return newId;
    }

    /**
     * Stores the raw id, but for a chapter replay getId still returns subLiveId instead.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public boolean isSupportReplay() {
        return supportReplay;
    }

    public void setSupportReplay(boolean supportReplay) {
        this.supportReplay = supportReplay;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public int getlType() {
        return lType;
    }

    public void setlType(int lType) {
        this.lType = lType;
    }

    public List<LiveItem> getLiveItems() {
        return liveItems;
    }

    public void setLiveItems(List<LiveItem> liveItems) {
        this.liveItems = liveItems;
    }

    public int getPushFlowType() {
        return pushFlowType;
    }

    public void setPushFlowType(int pushFlowType) {
        this.pushFlowType = pushFlowType;
    }

    public int getReplayType() {
        return replayType;
    }

    public void setReplayType(int replayType) {
        this.replayType = replayType;
    }

    public int getSubLiveId() {
        return subLiveId;
    }

    public void setSubLiveId(int subLiveId) {
        this.subLiveId = subLiveId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getStudyProgress() {
        return studyProgress;
    }

    public void setStudyProgress(String studyProgress) {
        this.studyProgress = studyProgress;
    }

    public boolean getFree() {
        return this.free;
    }

    public boolean getSupportReplay() {
        return this.supportReplay;
    }

    public boolean getIsChecked() {
        return this.isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean getIsDownload() {
        return this.isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public int getLType() {
        return this.lType;
    }

    public void setLType(int lType) {
        this.lType = lType;
    }

    public boolean getIsExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDownLoadState() {
        return downLoadState;
    }

    public void setDownLoadState(int downLoadState) {
        this.downLoadState = downLoadState;
    }

    public int getDownloadProcess() {
        return downloadProcess;
    }

    public void setDownloadProcess(int downloadProcess) {
        this.downloadProcess = downloadProcess;
    }

    public long getActualEndTime() {
        return actualEndTime;
    }

    public void setActualEndTime(long actualEndTime) {
        this.actualEndTime = actualEndTime;
    }
}
