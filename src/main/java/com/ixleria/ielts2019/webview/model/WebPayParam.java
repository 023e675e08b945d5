package com.ixleria.ielts2019.webview.model;

/**
 * The verify code a page sends to start a payment.
 */
public class WebPayParam {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
