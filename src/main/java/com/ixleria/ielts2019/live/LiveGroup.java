/*
 * Parent row for an expandable list built with the expandablerecyclerview library. It carries a
 * course group's product, order and display data and exposes its LiveBean entries as the children
 * shown under it. The child list is the same object held in lives, so any change made through
 * getLives or setLives changes what getChildList returns. Every group reports false from
 * isInitiallyExpanded.
 */
package com.ixleria.ielts2019.live;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

public class LiveGroup implements Parent<LiveBean> {

    private int coursesNumber;
    private int id;
    private String liveGroupTeacherNames;
    private String name;
    private String picture;
    /**
     * Starts as an empty list, so a new group has zero children. setLives replaces the list object
     * rather than copying it.
     */
    private List<LiveBean> lives = new ArrayList<>();

    private boolean isChecked;
    private boolean isDownload;

    private long subjectId;
    private long productId;
    /**
     * Defaults to an empty string, not null, until setOrderNo is called.
     */
    private String orderNo = "";
    private long userProductId;
    private String productDisplayName;

    /**
     * -1 lies outside the listed values 0 to 3 and is what getCourseStatus returns until a status
     * is set.
     */
    private int courseStatus = -1; //0-失效 1-未开课 2-热学中 3-已结束

    /**
     * A public flag separate from isInitiallyExpanded, which always returns false, so this flag
     * does not change the starting state reported to the library.
     */
    public boolean isExpand;

    public int getCoursesNumber() {
        return coursesNumber;
    }

    public void setCoursesNumber(int coursesNumber) {
        this.coursesNumber = coursesNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLiveGroupTeacherNames() {
        return liveGroupTeacherNames;
    }

    public void setLiveGroupTeacherNames(String liveGroupTeacherNames) {
        this.liveGroupTeacherNames = liveGroupTeacherNames;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<LiveBean> getLives() {
        return lives;
    }

    public void setLives(List<LiveBean> lives) {
        this.lives = lives;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    @Override
    public List<LiveBean> getChildList() {
        return lives;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public String getProductDisplayName() {
        return productDisplayName;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public void setProductDisplayName(String productDisplayName) {
        this.productDisplayName = productDisplayName;
    }
}
