package com.dramevel.koo_common.courserecommendation.model;

/**
 * One recommended course of a sale live room, as TeacherParser reads it from a productList entry.
 * The teachers come twice: productTeachers is the list of names joined by commas, and
 * productTeacherInfos is a JSON array with one record per teacher, in the same order.
 */
public class CourseInfo {
    private int productId;
    private String productName;
    private String classHours;
    private String overTime;
    private String pictureUrl;
    private float price;
    private String productTeachers;
    private String productTeacherInfos;
    private String productUrl;
    private String productWapUrl;

    /**
     * Splits a name list such as "Ann,Bob" or "Ann，Bob" into its names; null gives null.
     */
    public static String[] splitTeacherNames(String teacherNames) {
        if (teacherNames == null) {
            return null;
        }
        return teacherNames.trim().split("\\s*[,，]\\s*");
    }

    public int getCourseId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getClassHours() {
        return classHours;
    }

    public void setClassHours(String classHours) {
        this.classHours = classHours;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTeacherNames() {
        return productTeachers;
    }

    public void setProductTeachers(String productTeachers) {
        this.productTeachers = productTeachers;
    }

    public String getTeacherInfo() {
        return productTeacherInfos;
    }

    public void setProductTeacherInfos(String productTeacherInfos) {
        this.productTeacherInfos = productTeacherInfos;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    /**
     * The page a phone opens for the course: the mobile page, or the desktop page when the
     * course has no mobile one.
     */
    public String getCourseUrl() {
        return productWapUrl != null && !productWapUrl.isEmpty() ? productWapUrl : productUrl;
    }

    public void setProductWapUrl(String productWapUrl) {
        this.productWapUrl = productWapUrl;
    }
}
