package com.ixleria.ielts2019.home.my.mysafe;

import com.ixleria.ielts2019.event.BaseView;

/**
 * Contract of the account-safety presenter: the user's bound mobile and third-party bindings.
 */
public abstract class BasePresenter extends com.ixleria.ielts2019.event.BasePresenter<BaseView> {

    public abstract void loadAccountInfo();

    public abstract void loadThirdBindInfo();

    public abstract void bindPlatform(String domain, String domainUid, String accessToken, String domainUname);

    public abstract void unbindPlatform(String domain);
}
