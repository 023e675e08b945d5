package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import java.util.List;

/**
 * A response whose obj is a list of T.
 */
public class ListResponseModel<T> extends BaseResponseMode {
    private List<T> obj;

    public List<T> getObj() {
        return obj;
    }

    public void setObj(List<T> obj) {
        this.obj = obj;
    }
}
