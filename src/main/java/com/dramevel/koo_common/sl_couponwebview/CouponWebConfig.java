/*
 * Holds the page URL, session id and user-agent text that CouponView reads, built through a
 * chained builder.
 */
package com.dramevel.koo_common.sl_couponwebview;

public class CouponWebConfig {

    public String url;
    public String sessionId;
    public String userAgent;

    public CouponWebConfig(Builder builder) {
        this.url = builder.url;
        this.sessionId = builder.sessionId;
        this.userAgent = builder.userAgent;
    }


    public static class Builder {

        /**
         * Unset builder fields stay empty strings rather than null, so the string checks in
         * CouponView's setConfig and setCookie do not see null.
         */
        private String url = "";
        private String userAgent = "";
        private String sessionId = "";

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setSid(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public CouponWebConfig build(){
            return new CouponWebConfig(this);
        }
    }
}
