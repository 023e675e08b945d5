/*
 * Abstract presenter bound to CountryView that exposes one load trigger.
 */
package com.ixleria.ielts2019.ucenter.global;

import com.ixleria.ielts2019.event.BasePresenter;

public abstract class BaseCountryPresenter extends BasePresenter<CountryView> {
    public abstract void loadCountries();
}
