/*
 * Extends the shared base response with a label id, name and parent id, three lists of writing
 * categories, and a list of question items whose element type the caller chooses. Every member is
 * a plain getter or setter. Lists are stored and returned by reference, so changes made through a
 * returned list show up in this object.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

import java.util.List;

/**
 * T is erased at run time, so a reflection-based reader of this class sees only List<T>, and the
 * concrete element type must be supplied from outside as a full parameterized type.
 */
public class WritePracticeQuestionListResponse<T> extends BaseResponseMode {

    private int labelId;
    private String labelName;
    private int parentId;
    private List<WriteCategoryBean> taskOneCategory;
    private List<WriteCategoryBean> taskTwoCategory;
    private List<WriteCategoryBean> taskTwoSubject;
    private List<T> ieltsQuestionInfoVos;

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public List<T> getIeltsQuestionInfoVos() {
        return ieltsQuestionInfoVos;
    }

    public void setIeltsQuestionInfoVos(List<T> ieltsQuestionInfoVos) {
        this.ieltsQuestionInfoVos = ieltsQuestionInfoVos;
    }

    public List<WriteCategoryBean> getTaskOneCategory() {
        return taskOneCategory;
    }

    public void setTaskOneCategory(List<WriteCategoryBean> taskOneCategory) {
        this.taskOneCategory = taskOneCategory;
    }

    public List<WriteCategoryBean> getTaskTwoCategory() {
        return taskTwoCategory;
    }

    public void setTaskTwoCategory(List<WriteCategoryBean> taskTwoCategory) {
        this.taskTwoCategory = taskTwoCategory;
    }

    public List<WriteCategoryBean> getTaskTwoSubject() {
        return taskTwoSubject;
    }

    public void setTaskTwoSubject(List<WriteCategoryBean> taskTwoSubject) {
        this.taskTwoSubject = taskTwoSubject;
    }
}
