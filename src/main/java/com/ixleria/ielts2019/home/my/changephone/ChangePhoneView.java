package com.ixleria.ielts2019.home.my.changephone;

import com.ixleria.ielts2019.event.BaseView;

/**
 * Screen callbacks the presenter triggers after its requests succeed.
 */
public interface ChangePhoneView extends BaseView {
    void showCountDown();

    void onBindSuccess();
}
