/*
 * Reply to a recommended login: obj is the sid the chosen account logs in with.
 */
package com.ixleria.ielts2019.ucenter.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

public class ObjRecommendLoginResponse extends BaseResponseMode {

    private String obj;

    public String getObj() {
        return obj;
    }
}
