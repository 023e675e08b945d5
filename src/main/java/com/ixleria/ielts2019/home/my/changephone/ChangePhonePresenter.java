/*
 * Declares the two server actions behind the phone screen: requesting a verification code, and
 * submitting the new number together with that code.
 */
package com.ixleria.ielts2019.home.my.changephone;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.ucenter.model.Country;

public abstract class ChangePhonePresenter extends BasePresenter<ChangePhoneView> {
    public abstract void sendVerifyCode(String mobile, Country country);

    public abstract void changePhone(String mobile, String oldMobile, String verifyCode, Country country);
}
