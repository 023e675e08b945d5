package com.ixleria.ielts2019.model;

/**
 * One entry of a practice choose screen: a title and a line describing it.
 */
public class ChooseItemBean {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
