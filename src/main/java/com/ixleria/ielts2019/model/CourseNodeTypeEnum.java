package com.ixleria.ielts2019.model;

/**
 * Kind of course node whose progress a VideoProcess records: a recorded video or a live class.
 */
public enum CourseNodeTypeEnum {
    VIDEO(1),
    LIVE(2);

    public final int value;

    CourseNodeTypeEnum(int value) {
        this.value = value;
    }
}
