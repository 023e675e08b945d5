/*
 * Describes one writing question: type, subject and category strings, a stem, code and name, label
 * and sort ids, a child question count, a state, create and update times, and writeQuestionKlbId.
 * It has only plain getters and setters, and nothing converts or checks the values.
 */
package com.ixleria.ielts2019.model;

import java.io.Serializable;

/**
 * All fields are primitives or Strings, so Java serialization of an instance does not fail on any
 * field. No serialVersionUID is declared, so the JVM derives one from the class shape, and adding
 * or removing a field changes it.
 */
public class WriteQuestionListBean implements Serializable{

    private String writeQuestionType;
    private String writeQuestionSubject;

    /**
     * category and writeQuestionCategory are two separate strings; setting one leaves the other
     * unchanged.
     */
    private String category;
    private int childQuestionCount;
    private int id;
    private int labelId;
    private String labelName;
    /**
     * questionAnalysis and questionState are ints that read 0 when unset; nothing here interprets
     * their other values.
     */
    private int questionAnalysis;
    private String questionCode;
    /**
     * Both timestamps are longs with no unit conversion in this class, and they read 0 when unset.
     */
    private long questionCreateTime;
    private String questionName;
    private int questionState;
    private long questionUpdateTime;
    private int sortId;
    private String writeQuestionCategory;
    /**
     * Comparing this with WriteCategoryBean.getKlbId() is a plain int comparison. Both read 0 when
     * unset, so an unset id equals a category whose id is 0.
     */
    private int writeQuestionKlbId;
    private String writeQuestionStem;

    public String getWriteQuestionType() {
        return writeQuestionType;
    }

    public void setWriteQuestionType(String writeQuestionType) {
        this.writeQuestionType = writeQuestionType;
    }

    public String getWriteQuestionSubject() {
        return writeQuestionSubject;
    }

    public void setWriteQuestionSubject(String writeQuestionSubject) {
        this.writeQuestionSubject = writeQuestionSubject;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getChildQuestionCount() {
        return childQuestionCount;
    }

    public void setChildQuestionCount(int childQuestionCount) {
        this.childQuestionCount = childQuestionCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getQuestionAnalysis() {
        return questionAnalysis;
    }

    public void setQuestionAnalysis(int questionAnalysis) {
        this.questionAnalysis = questionAnalysis;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public long getQuestionCreateTime() {
        return questionCreateTime;
    }

    public void setQuestionCreateTime(long questionCreateTime) {
        this.questionCreateTime = questionCreateTime;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public int getQuestionState() {
        return questionState;
    }

    public void setQuestionState(int questionState) {
        this.questionState = questionState;
    }

    public long getQuestionUpdateTime() {
        return questionUpdateTime;
    }

    public void setQuestionUpdateTime(long questionUpdateTime) {
        this.questionUpdateTime = questionUpdateTime;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getWriteQuestionCategory() {
        return writeQuestionCategory;
    }

    public void setWriteQuestionCategory(String writeQuestionCategory) {
        this.writeQuestionCategory = writeQuestionCategory;
    }

    public int getWriteQuestionKlbId() {
        return writeQuestionKlbId;
    }

    public void setWriteQuestionKlbId(int writeQuestionKlbId) {
        this.writeQuestionKlbId = writeQuestionKlbId;
    }

    public String getWriteQuestionStem() {
        return writeQuestionStem;
    }

    public void setWriteQuestionStem(String writeQuestionStem) {
        this.writeQuestionStem = writeQuestionStem;
    }
}
