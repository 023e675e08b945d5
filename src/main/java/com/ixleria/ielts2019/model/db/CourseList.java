/*
 * Pairs a user ID with that user's course list held as one JSON string; the class only stores and
 * returns both values and never parses the JSON.
 */
package com.ixleria.ielts2019.model.db;

/**
 * 课程列表
 */
public class CourseList {

    private String userId;

    private String courseListJson;

    public CourseList(String userId, String courseListJson) {
        this.userId = userId;
        this.courseListJson = courseListJson;
    }

    public CourseList() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseListJson() {
        return courseListJson;
    }

    public void setCourseListJson(String courseListJson) {
        this.courseListJson = courseListJson;
    }
}
