/*
 * Adds the success callback the presenter calls after a change.
 */
package com.ixleria.ielts2019.home.my.changepwd;

import com.ixleria.ielts2019.event.BaseView;

public interface ChangePwdView extends BaseView{

    void onChangeSuccess();
}
