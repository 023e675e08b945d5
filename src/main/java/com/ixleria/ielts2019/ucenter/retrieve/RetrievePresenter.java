/*
 * Declares the two requests retrieve screens make of their presenter, sending a code and resetting
 * the password, both reported through RetrieveView.
 */
package com.ixleria.ielts2019.ucenter.retrieve;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.ucenter.model.Country;

public abstract class RetrievePresenter extends BasePresenter<RetrieveView> {
    public abstract void sendCode(String phone, Country mChooseCountry, int SendCodetype);

    public abstract void resetPassword(String phone, String code, String password, Country country);
}
