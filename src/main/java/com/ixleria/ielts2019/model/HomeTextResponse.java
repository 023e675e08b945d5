/*
 * Response whose obj is a list of HomeTextConfigModel entries; the list is null until setObj is
 * called.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

import java.util.List;

public class HomeTextResponse extends BaseResponseMode {


    private List<HomeTextConfigModel> obj;

    public List<HomeTextConfigModel> getObj() {
        return obj;
    }

    public void setObj(List<HomeTextConfigModel> obj) {
        this.obj = obj;
    }

}
