/*
 * A learning-progress row of one course path for a user, stored by StudyRecordDao.
 */
package com.ixleria.ielts2019.model;

public class StudyRecord {

    /**
     * id is the only boxed number here, so it can be null; the other numeric fields are primitives
     * that read 0 when unset.
     */
    private Long id;
    private String userId;
    private long userProductId;
    private long courseId;
    /**
     * courseType is a bare int; nothing here ties it to CourseNodeTypeEnum or to any other set of
     * values.
     */
    private int courseType;
    private long pathId;
    /**
     * process and processDesc are free strings; this class doesn't parse process or keep
     * processDesc in step with it.
     */
    private String process;
    private String processDesc;
    private int status;

    /**
     * Leaves every field at its default: id, userId, process and processDesc are null, and the
     * rest are 0.
     */
    public StudyRecord() {
    }

    /**
     * Assigns all nine fields in declaration order. Because userProductId, courseId and pathId are
     * all long, swapping two of these arguments still compiles, so callers must keep the order.
     */
    public StudyRecord(Long id, String userId, long userProductId, long courseId, int courseType, long pathId, String process, String processDesc, int status) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.courseType = courseType;
        this.pathId = pathId;
        this.process = process;
        this.processDesc = processDesc;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getPathId() {
        return pathId;
    }

    public void setPathId(long pathId) {
        this.pathId = pathId;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public String getProcessDesc() {
        return processDesc;
    }

    public void setProcessDesc(String processDesc) {
        this.processDesc = processDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
