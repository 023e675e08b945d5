/*
 * Response wrapper for a payment order. obj holds the order, pay-center and trade numbers, the
 * user id, a next URL and the weixin_-prefixed values. ObjBean is a plain holder with getters and
 * setters and no checks, and every field is a String, so values pass through exactly as received.
 */
package com.ixleria.ielts2019.ucenter.model;

import com.ixleria.ielts2019.base.BaseResponseMode;

public class WxPayParams extends BaseResponseMode {

    /**
     * Null until set, and getObj returns it unchanged, so callers must check it before reading any
     * payment field.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Static nested class, so it can be created on its own without an enclosing WxPayParams
     * instance.
     */
    public static class ObjBean {

        private String nextUrl;
        private String orderNo;
        private String paycenterNo;
        private String tradeNo;
        private String userId;
        /**
         * The weixin_ fields keep their underscore names, so their accessors are named
         * getWeixin_appid, setWeixin_appid and so on, not in camel case.
         */
        private String weixin_appid;
        private String weixin_noncestr;
        private String weixin_package;
        private String weixin_partnerid;
        private String weixin_prepayid;
        private String weixin_sign;
        /**
         * Held as a String rather than a number; a caller that needs it as a number must parse it.
         */
        private String weixin_timestamp;

        public String getNextUrl() {
            return nextUrl;
        }

        public void setNextUrl(String nextUrl) {
            this.nextUrl = nextUrl;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPaycenterNo() {
            return paycenterNo;
        }

        public void setPaycenterNo(String paycenterNo) {
            this.paycenterNo = paycenterNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getWeixin_appid() {
            return weixin_appid;
        }

        public void setWeixin_appid(String weixin_appid) {
            this.weixin_appid = weixin_appid;
        }

        public String getWeixin_noncestr() {
            return weixin_noncestr;
        }

        public void setWeixin_noncestr(String weixin_noncestr) {
            this.weixin_noncestr = weixin_noncestr;
        }

        public String getWeixin_package() {
            return weixin_package;
        }

        public void setWeixin_package(String weixin_package) {
            this.weixin_package = weixin_package;
        }

        public String getWeixin_partnerid() {
            return weixin_partnerid;
        }

        public void setWeixin_partnerid(String weixin_partnerid) {
            this.weixin_partnerid = weixin_partnerid;
        }

        public String getWeixin_prepayid() {
            return weixin_prepayid;
        }

        public void setWeixin_prepayid(String weixin_prepayid) {
            this.weixin_prepayid = weixin_prepayid;
        }

        public String getWeixin_sign() {
            return weixin_sign;
        }

        public void setWeixin_sign(String weixin_sign) {
            this.weixin_sign = weixin_sign;
        }

        public String getWeixin_timestamp() {
            return weixin_timestamp;
        }

        public void setWeixin_timestamp(String weixin_timestamp) {
            this.weixin_timestamp = weixin_timestamp;
        }
    }
}
