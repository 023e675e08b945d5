/*
 * Abstract presenter tied to a SendCodeView that declares the operations concrete presenters must
 * supply: requesting a code in a given mode, and logging in by password, by password with a
 * country, or by a third-party account.
 */
package com.ixleria.ielts2019.ucenter.login;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.ucenter.model.Country;

public abstract class SendCodePresenter extends BasePresenter<SendCodeView> {

    public abstract void requestCode(String phone, Country mCountry, int codeMode);

    public abstract void loginByPassword(String phone, String password);

    public abstract void loginByPasswordWithCountry(String phone, String password, Country country);

    public abstract void loginByThirdAccount(String domain, String domainUid, String domainUname, String accessToken);


}
