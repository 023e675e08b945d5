package com.dramevel.koo_common.courserecommendation.model;

import java.util.List;

/**
 * The courses recommended in one live room, with the room's QR code: TeacherParser stores the QR
 * code image as the title and its words as the description.
 */
public class CourseList {
    private int categoryId;
    private List<CourseInfo> courses;
    private String title;
    private String description;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public List<CourseInfo> getCourses() {
        return courses;
    }

    public void setCourses(List<CourseInfo> courses) {
        this.courses = courses;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The course with that id, or null when the room recommends no such course.
     */
    public CourseInfo getCourseInfo(int courseId) {
        if (courses == null) {
            return null;
        }
        for (CourseInfo course : courses) {
            if (course != null && course.getCourseId() == courseId) {
                return course;
            }
        }
        return null;
    }
}
