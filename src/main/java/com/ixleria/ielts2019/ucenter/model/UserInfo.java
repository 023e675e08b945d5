/*
 * Login response wrapper whose obj field, read through getUser, carries the User that
 * LoginPresenter saves on success.
 */
package com.ixleria.ielts2019.ucenter.model;

import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.model.db.User;

public class UserInfo extends BaseResponseMode {

    private User obj;

    public User getUser() {
        return obj;
    }

    public void setUser(User obj) {
        this.obj = obj;
    }


}
