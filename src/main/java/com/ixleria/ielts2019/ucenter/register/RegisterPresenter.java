/*
 * Declares the two server requests the register screen asks its presenter for, bound to a
 * RegisterView.
 */
package com.ixleria.ielts2019.ucenter.register;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.ucenter.model.Country;

public abstract class RegisterPresenter extends BasePresenter<RegisterView> {

    public abstract void sendVerifyCode(String phoneNumber, Country country);

    public abstract void register(String phoneNumber, String code, Country country, String fParam);
}
