/*
 * A country a phone number belongs to: its dialling code ("86"), the key the server knows it by,
 * and its name. It travels between screens as an intent extra ("key_country", "mChooseCountry").
 */
package com.ixleria.ielts2019.ucenter.model;

import java.io.Serializable;

public class Country implements Serializable {

    private String countryCode;
    private String countryKey;
    private String countryName;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryKey() {
        return countryKey;
    }

    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
