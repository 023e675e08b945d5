/*
 * Declares the one password-change action a presenter for ChangePwdView must supply.
 */
package com.ixleria.ielts2019.home.my.changepwd;

import com.ixleria.ielts2019.event.BasePresenter;

public abstract  class ChangePwdPresenter extends BasePresenter<ChangePwdView>{

    public abstract void changePassword(String oldPwd, String newPwd);
}
