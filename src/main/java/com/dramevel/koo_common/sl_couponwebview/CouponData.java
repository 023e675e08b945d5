/*
 * Holds a parsed "couponReceive" message from the coupon page: its method name and one item per
 * coupon in its "data" array.
 */
package com.dramevel.koo_common.sl_couponwebview;

import java.util.List;

public class CouponData {

    /**
     * Written by parseCoupons from the message's "method" field.
     */
    private String method;
    private List<CouponItem> coupons;

    public void setMethod(String method) {
        this.method = method;
    }

    public List<CouponItem> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponItem> coupons) {
        this.coupons = coupons;
    }

    /**
     * One entry of the "data" array, filled by CouponView.parseCoupons with couponId, success and
     * id.
     */
    public static class CouponItem {

        private String id;
        private int couponId;
        private boolean success;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCouponId() {
            return couponId;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public boolean isReceived() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
