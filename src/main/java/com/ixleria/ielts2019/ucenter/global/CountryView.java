/*
 * The two results the presenter reports to the country screen: a list of countries or a network
 * error.
 */
package com.ixleria.ielts2019.ucenter.global;

import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.ucenter.model.Country;

import java.util.List;

public interface CountryView extends BaseView {
    void showCountries(List<Country> countries);

    void showNetworkError();
}
