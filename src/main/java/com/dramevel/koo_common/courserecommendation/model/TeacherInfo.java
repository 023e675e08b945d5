package com.dramevel.koo_common.courserecommendation.model;

/**
 * One teacher record of a course: id, name, the full photo and the small one that the course
 * cards show as the round head image.
 */
public class TeacherInfo {
    private int id;
    private String name;
    private String photo;
    private String minPhoto;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setMinPhoto(String minPhoto) {
        this.minPhoto = minPhoto;
    }

    public String getHeadUrl() {
        return minPhoto;
    }
}
