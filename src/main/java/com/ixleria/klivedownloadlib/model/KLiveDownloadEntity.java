/*
 * Holds one download record as plain mutable state: identifiers for the download, its owner, live
 * item and user product, a storage path, status and progress counters, byte sizes, start and
 * finish times, a selection flag and a free-form string. The short constructor fills only identity
 * and classification fields. It leaves status, progress, sizes, class id, selection and both times
 * at Java defaults (0, null, false), while the long constructor sets every field. Accessors read
 * and write fields directly, and toString renders them all for logging.
 */
package com.ixleria.klivedownloadlib.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class KLiveDownloadEntity {

    /**
     * Fields change only through constructors or setters, and no setter checks ranges or keeps
     * progress, finishedSize and allSize consistent with each other, so callers own those rules.
     */
    private long id;
    private String downId;
    private String downPath;
    private int downStatus;
    private int progress;
    private long allSize;
    private long finishedSize;
    private String title;
    private String liveId;
    private String consumerType;
    private String classId;
    private String ownerId;
    private boolean isSelected;
    private int courseType;
    private long userProductId;
    private long startDownLoadTime;
    private long finishDownLoadTime;
    private int liveBeanType;

    /**
     * Leaves the progress-related fields at their defaults: new KLiveDownloadEntity(1, owner, d,
     * path, t, live, c, 7, 2, null, 0) yields downStatus 0, progress 0, allSize 0, finishedSize 0,
     * classId null and isSelected false until setters run.
     */
    public KLiveDownloadEntity(long id, String ownerId, String downId, String downPath, String title, String liveId, String consumerType, long userProductId, int courseType, String obj, int liveBeanType) {
        this.id = id;
        this.downId = downId;
        this.downPath = downPath;
        this.ownerId = ownerId;
        this.title = title;
        this.liveId = liveId;
        this.consumerType = consumerType;
        this.userProductId = userProductId;
        this.courseType = courseType;
        this.obj = obj;
        this.liveBeanType = liveBeanType;
    }

    /**
     * Sets all nineteen fields in one call, so a record can be rebuilt with its saved progress and
     * times; the argument order differs from the short constructor, where ownerId is second rather
     * than twelfth.
     */
    public KLiveDownloadEntity(long id, String downId, String downPath, int downStatus, int progress, long allSize, long finishedSize, String title, String liveId, String consumerType, String classId, String ownerId, boolean isSelected, int courseType, long userProductId, long startDownLoadTime, long finishDownLoadTime, String obj, int liveBeanType) {
        this.id = id;
        this.downId = downId;
        this.downPath = downPath;
        this.downStatus = downStatus;
        this.progress = progress;
        this.allSize = allSize;
        this.finishedSize = finishedSize;
        this.title = title;
        this.liveId = liveId;
        this.consumerType = consumerType;
        this.classId = classId;
        this.ownerId = ownerId;
        this.isSelected = isSelected;
        this.courseType = courseType;
        this.userProductId = userProductId;
        this.startDownLoadTime = startDownLoadTime;
        this.finishDownLoadTime = finishDownLoadTime;
        this.obj = obj;
        this.liveBeanType = liveBeanType;
    }

    /**
     * Leaves every field at its Java default, for callers that fill the record through setters.
     */
    public KLiveDownloadEntity() {
    }
    public long getId() {
        return this.id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getDownId() {
        return this.downId;
    }
    public void setDownId(String downId) {
        this.downId = downId;
    }
    public String getDownPath() {
        return this.downPath;
    }
    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }
    public int getDownStatus() {
        return this.downStatus;
    }
    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }
    public int getProgress() {
        return this.progress;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
    public long getAllSize() {
        return this.allSize;
    }
    public void setAllSize(long allSize) {
        this.allSize = allSize;
    }
    public long getFinishedSize() {
        return this.finishedSize;
    }
    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getLiveId() {
        return this.liveId;
    }
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
    public String getConsumerType() {
        return this.consumerType;
    }
    public void setConsumerType(String consumerType) {
        this.consumerType = consumerType;
    }
    public String getClassId() {
        return this.classId;
    }
    public void setClassId(String classId) {
        this.classId = classId;
    }
    public String getOwnerId() {
        return this.ownerId;
    }
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
    public boolean getIsSelected() {
        return this.isSelected;
    }
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    public int getCourseType() {
        return this.courseType;
    }
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
    public long getUserProductId() {
        return this.userProductId;
    }
    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }
    public long getStartDownLoadTime() {
        return this.startDownLoadTime;
    }
    public void setStartDownLoadTime(long startDownLoadTime) {
        this.startDownLoadTime = startDownLoadTime;
    }

    /**
     * Declared below the accessors but still an ordinary instance field, so both constructors can
     * assign it; this class stores the text without interpreting it.
     */
    private String obj;
    public String getObj() {
        return this.obj;
    }
    public void setObj(String obj) {
        this.obj = obj;
    }
    public long getFinishDownLoadTime() {
        return this.finishDownLoadTime;
    }
    public void setFinishDownLoadTime(long finishDownLoadTime) {
        this.finishDownLoadTime = finishDownLoadTime;
    }
    public int getLiveBeanType() {
        return liveBeanType;
    }
    public void setLiveBeanType(int liveBeanType) {
        this.liveBeanType = liveBeanType;
    }

    @Override
    public String toString() {
        // The entry and exit trace calls share one id and bracket the string building, so they
        // must stay paired around any change to this method.
        AppMethodBeat.i(26491);
        // String fields are wrapped in single quotes and numbers are not, and a null string prints
        // as 'null', so an entity with only id 5 set begins KLiveDownloadEntity{id=5,
        // downId='null', downPath='null', downStatus=0.
        String s = "KLiveDownloadEntity{" +
                "id=" + id +
                ", downId='" + downId + '\'' +
                ", downPath='" + downPath + '\'' +
                ", downStatus=" + downStatus +
                ", progress=" + progress +
                ", allSize=" + allSize +
                ", finishedSize=" + finishedSize +
                ", title='" + title + '\'' +
                ", liveId='" + liveId + '\'' +
                ", consumerType='" + consumerType + '\'' +
                ", classId='" + classId + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", isSelected=" + isSelected +
                ", courseType=" + courseType +
                ", userProductId=" + userProductId +
                ", startDownLoadTime=" + startDownLoadTime +
                ", finishDownLoadTime=" + finishDownLoadTime +
                ", obj='" + obj + '\'' +
                ", liveBeanType=" + liveBeanType +
                '}';
        AppMethodBeat.o(26491);
        return s;
    }
}
