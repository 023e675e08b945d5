/*
 * Response wrapper whose obj holds a list of RecommendLoginUserBean entries, on top of the fields
 * inherited from BaseResponseMode.
 */
package com.ixleria.ielts2019.ucenter.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

import java.util.List;

public class ObjRecommendLoginUserList extends BaseResponseMode {

    private List<RecommendLoginUserBean> obj;

    public List<RecommendLoginUserBean> getObj() {
        return obj;
    }

    public void setObj(List<RecommendLoginUserBean> obj) {
        this.obj = obj;
    }

}
