/*
 * Holds a token string and its expires_in lifetime as a long, beside the common fields
 * BaseResponseMode adds; both setters store values as given, so a missing expires_in reads as 0.
 */
package com.ixleria.ielts2019.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

/**
 * WeChat access token answer.
 */
public class WxCallBackResponse extends BaseResponseMode {
    private String access_token;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }
}
