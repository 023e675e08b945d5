/*
 * Holds the coupon list that MessageParser.parseCouponList builds from the top-level data array,
 * with one Coupon per element carrying its id, content and round id.
 */
package com.dramevel.gkandroidsdkad.bean.model;

import java.util.List;

public class CouponBean {

    /**
     * Null when parsing failed, and an empty list when data was an empty array.
     */
    private List<Coupon> coupons;

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public static class Coupon {
        private String couponId;
        private String content;
        private int roundId;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setRoundId(int roundId) {
            this.roundId = roundId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getRoundId() {
            return roundId;
        }
    }
}
