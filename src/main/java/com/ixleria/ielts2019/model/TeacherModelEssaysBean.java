/*
 * Stores a teacher's name, headImage, a tag list and the essay text in teacherAnswer, all as
 * given, with no formatting or check.
 */
package com.ixleria.ielts2019.model;

import java.io.Serializable;
import java.util.List;

/**
 * A teacher's model essay for a writing question, with the teacher's name, photo and tags.
 */
public class TeacherModelEssaysBean implements Serializable {
    private String name;
    private String headImage;
    /**
     * tags may be null or empty, and the getter returns the same list rather than a copy, so
     * changing it changes this bean.
     */
    private List<String> tags;
    private String teacherAnswer;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getTeacherAnswer() {
        return teacherAnswer;
    }

    public void setTeacherAnswer(String teacherAnswer) {
        this.teacherAnswer = teacherAnswer;
    }
}
