package com.ixleria.ielts2019.model;

import java.util.List;

/**
 * Writing questions of one day (date as DateUtils.formatDate gives it), for the by-time list.
 */
public class WriteQuestionTimeListBean {
    private String date;
    private List<WriteQuestionListBean> childList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<WriteQuestionListBean> getChildList() {
        return childList;
    }

    public void setChildList(List<WriteQuestionListBean> childList) {
        this.childList = childList;
    }
}
