package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

/**
 * A response whose obj is one T.
 */
public class BaseGenericityResponse<T> extends BaseResponseMode {
    private T obj;

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
