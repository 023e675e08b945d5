/*
 * Callbacks the register presenter uses on its screen, beyond the base view set.
 */
package com.ixleria.ielts2019.ucenter.register;

import com.ixleria.ielts2019.event.BaseView;

public interface RegisterView extends BaseView {
    void showCountDown();
    void onRegisterSuccess();
}
