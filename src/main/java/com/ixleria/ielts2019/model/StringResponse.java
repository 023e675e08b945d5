package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

/**
 * A response whose obj is a string.
 */
public class StringResponse extends BaseResponseMode {
    private String obj;

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
