/*
 * A plain mutable record linking a user id to one question: lableId and lableName describe its
 * label and questionCode names the question. Nothing is checked or defaulted, so strings stay null
 * and lableId 0 until set.
 */
package com.ixleria.ielts2019.model.db;

/**
 * The practice question whose audio a user downloads: its label (id and name) and question code.
 */
public class ExamState {
    private String userId;
    private int lableId;
    private String lableName;
    private String questionCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLableId() {
        return lableId;
    }

    public void setLableId(int lableId) {
        this.lableId = lableId;
    }

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }
}
