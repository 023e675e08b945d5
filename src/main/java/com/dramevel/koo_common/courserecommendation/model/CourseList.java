package com.dramevel.koo_common.courserecommendation.model;

import java.util.List;

/**
 * The courses recommended in one live room, with the room's QR code image and its words, as
 * TeacherParser reads them.
 */
public class CourseList {
    private int liveId;
    private List<CourseInfo> courses;
    private String qrCodeImage;
    private String qrCodeWords;

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public List<CourseInfo> getCourses() {
        return courses;
    }

    public void setCourses(List<CourseInfo> courses) {
        this.courses = courses;
    }

    public String getQrCodeImage() {
        return qrCodeImage;
    }

    public void setQrCodeImage(String qrCodeImage) {
        this.qrCodeImage = qrCodeImage;
    }

    public String getQrCodeWords() {
        return qrCodeWords;
    }

    public void setQrCodeWords(String qrCodeWords) {
        this.qrCodeWords = qrCodeWords;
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
